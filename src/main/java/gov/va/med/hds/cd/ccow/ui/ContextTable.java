/*
 * Scroll pane showing the broker's current context items as a two-column table. The constructor
 * registers this object as observer through getBroker, and each contextChanged reloads the model
 * from that same broker.
 */
package gov.va.med.hds.cd.ccow.ui;

import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.IContextObserver;

import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ContextTable extends JScrollPane implements IContextObserver
{
	IClinicalContextBroker broker;
	ContextTableModel model;
	
	public ContextTable(IContextModule contextModule, Object window)
	{
		super();
		broker = contextModule.getBroker(window, this);
		model = new ContextTableModel(broker.getContextItems());

		JTable table = new JTable(model);
		setViewportView(table);

	}

	public void contextChanged()
	{
		model.setNewContext(broker.getContextItems());
	}

    /**
     * Delegates to the model, which returns only rows whose name starts with "patient.".
     */
    public Map getDisplayedPatient() {
       return model.getDisplayedPatient(); 
    }     

}
