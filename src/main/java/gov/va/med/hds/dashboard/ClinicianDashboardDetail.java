/*
 * Builds the clinician dashboard's detail view and relays dashboard table and item events to it.
 * The view is a scroll pane with a patient line as its column header and an HTML detail pane as
 * its content. setInitializationData must run first: it creates both the component that
 * getComponent returns and the pane that the event methods forward to.
 */
package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.dashboard.items.DashItemChangeEvent;
import gov.va.med.hds.dashboard.ui.DashboardDetailPane;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ClinicianDashboardDetail
    implements IVisualComponent, IDashboardDetailVisualComponent
{
	private final String PERSPECTIVE_ID = "clinicianDashboard";
	
    private IVisualComponentDescriptor descriptor;
	private IDesktop desktop;
	private JComponent component;

    /**
     * Stays null until setInitializationData runs, and every event method forwards to it, so
     * events must not arrive before initialization.
     */
    private DashboardDetailPane dhtmlPane;
    
    public ClinicianDashboardDetail()
    {
    }
    
    public JComponent getComponent()
    {
    	return component;
    }
    
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data)
        throws Exception
    {
        // The data argument must be the visual component descriptor; any other type makes this
        // cast throw ClassCastException.
        descriptor = (IVisualComponentDescriptor) data;
		desktop = PrismUtilities.getDesktop(runtime);
		
		// create the component
		component = createComponent(descriptor, desktop);
		
		// Must come after createComponent, because it sets a client property on the component that
		// call creates.
		addHelpIds();
    }

	private void addHelpIds()
	{
		component.putClientProperty("HelpID", IDashboardClinicianUIConstants.INTRO_HELP_ID);
	}

    private JComponent createComponent(IVisualComponentDescriptor descriptor, IDesktop desktop)
    {
    	JScrollPane scroller = null;

    	scroller = new JScrollPane();
    	
		PatientLine patLine = new PatientLine();
		// The patient line sits in the column header, so it stays in view while the HTML scrolls
		// beneath it.
		scroller.setColumnHeaderView(patLine);
		JLabel corner = new JLabel();
		corner.setOpaque( true );
		corner.setBackground( patLine.getBackground() );
		// An opaque label in the patient line's background colour fills the space above the
		// vertical scrollbar so it matches the header.
		scroller.setCorner( JScrollPane.UPPER_RIGHT_CORNER, corner );

        dhtmlPane = new DashboardDetailPane(desktop.getRuntime(), "dashboard.clinician");
        dhtmlPane.setContentType("text/html");
        dhtmlPane.setBlankPage();
        dhtmlPane.setReferencePerspective(PERSPECTIVE_ID);
        // The pane is registered with the desktop's perspective event source so it receives
        // perspective changes relative to its reference perspective.
        desktop.getPerspectiveEventSource().addPerspectiveListener(dhtmlPane);
    	
    	scroller.getViewport().setView(dhtmlPane);

    	return scroller;
    }

    public void valueChanged(DashTableEvent e)
    {
    	dhtmlPane.valueChanged(e);
    }
   	
   	public void tableChanged(DashTableEvent e)
   	{
   		dhtmlPane.tableChanged(e);
   	}
   	
   	/**
   	 * Only events whose item type equals dashboard.task reach the pane; the item type must be
   	 * non-null or the equals call throws.
   	 */
   	public void itemUpdated(DashItemChangeEvent e) 
   	{ 
   		// only task items are of interest here
   		if (!e.getItemType().equals("dashboard.task"))
   			return;
   		
   		// forward to DHTML Pane
   		dhtmlPane.itemUpdated(e);
   	}
}
