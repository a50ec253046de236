/*
 * Reruns the current patient-list query by reselecting the header combo box's current entry, then
 * tells registered table listeners that the table changed. F5 or the R mnemonic triggers it.
 */
package gov.va.med.hds.dashboard.action;

import gov.va.med.hds.cd.spectrum.EditableTableHeader;
import gov.va.med.hds.dashboard.DashTableEvent;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.IDashboardPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

public class RefreshDashboardAction
	extends AbstractDashboardAction
{
	private static final Integer DEFAULT_MNEMONIC    = new Integer('R');
	private static final KeyStroke DEFAULT_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_F5,0);

	//list that keeps references to IDashTableListener
	private EventListenerList  listenerList = new EventListenerList();

	public RefreshDashboardAction()
	{
		putValue(MNEMONIC_KEY,DEFAULT_MNEMONIC);
		putValue(ACCELERATOR_KEY,DEFAULT_ACCELERATOR);
	}

	protected void actionPerformed(
		ActionEvent e,
		IDashboardPlugin dashboardPlugin
	) throws Exception
	{
		// reselect the current index of the JComboBox inside the header editor,
		// so that the current selection is run again.
		
		JTable patientListTable = getPatientList();        
		if (patientListTable != null)
		{
	        // The patient table's header must be an EditableTableHeader whose first column editor
	        // is a JComboBox. Otherwise the casts throw and the base class logs the exception.
	        EditableTableHeader header = (EditableTableHeader)patientListTable.getTableHeader();
	        JComboBox editor=(JComboBox)header.getHeaderEditor(0);
	        editor.setSelectedIndex(editor.getSelectedIndex());
	        
	        
	        fireTableChanged();
	        
		}
	}
	
	/**
	 * Listeners are held in the EventListenerList under the IDashTableListener type; removing one
	 * that isn't there does nothing.
	 */
	public void addDashTableListener(IDashTableListener l) {
		listenerList.add(IDashTableListener.class,l);
	}

	public void removeDashTableListener(IDashTableListener l) {
		listenerList.remove(IDashTableListener.class,l);
	}

	protected void fireTableChanged() {
		// The event's source is the patient table, looked up again in the active perspective.
		DashTableEvent e = new DashTableEvent(getPatientList());
		IDashTableListener list[] = (IDashTableListener[])listenerList.getListeners(IDashTableListener.class);
		for(int i=0;i<list.length;i++) {
			list[i].tableChanged(e);
		}
	}
}
