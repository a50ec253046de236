package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.IDashboardPatientVisualComponent;
import gov.va.med.hds.dashboard.items.DashItemChangeEvent;
import gov.va.med.hds.dashboard.items.IDashItemMessageEvent;
import gov.va.med.hds.dashboard.items.IDashItemMessageListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Represents a selected patient.
 * 
 */
public abstract class DashboardPatient
        implements IVisualComponent, IDashboardPatientVisualComponent, IDashItemMessageListener
{
    // Constants ---------------------------------------------------------
 
    /** The item type ID of this class. */
    public static final String ITEM_TYPE_ID = "dashboard.patient";
    
    // Instance variables ------------------------------------------------
    
    /** Reference to the desktop. */
    protected IDesktop desktop;
    
    /** The visual component's descriptor. */
    protected IVisualComponentDescriptor descriptor;

    /** The component that will be used as the visual component for this
     * selected patient. */
    protected JComponent component;
    
    /** The patient list in which this patient is listed. */
    protected DashboardPatientList patientList;
    
    /**
     * Receives every item change forwarded by itemUpdated, so it must be assigned before the first
     * DashItemChangeEvent arrives.
     */
    protected DashboardPatientTableModel dataModel; 
    
    // Interface implementation ------------------------------------------

    /**
     * Returns the component being used as the visualization of this
     * selected patient.
     *
     * @return  The visual component.
     */
    public JComponent getComponent()
    {
        // This is null until setInitializationData has run createComponent.
        return component;
    }
    
    public void addDashTableListener( IDashTableListener listener )
    {
        // Listeners are registered on the patient list, not on this object, so patientList must be
        // set first.
        patientList.addDashTableListener( listener );
    }
    
    public void removeDashTableListener( IDashTableListener listener )
    {
        patientList.removeDashTableListener( listener );
    }
    
    /**
     * Performs initialization after the member variables are initialized.
     */
    public void setInitializationData(
            IRuntimeContext runtime,
            IConfigurationElement config,
            String propertyName,
            Object data
            ) throws Exception
    {
        // Save the reference to the desktop.
        desktop = PrismUtilities.getDesktop(runtime);
        
        // Create the component.
        component = createComponent(descriptor,desktop);
        
        // Add the help IDs.
        addHelpIds();
    }
    
    // Item change handling ----------------------------------------------
    
    public void itemUpdated( DashItemChangeEvent e )
    {
        dataModel.itemUpdated( e );
    }
    
    /**
     * The message event can arrive on any thread. The dialog is therefore queued onto the Swing
     * event thread.
     */
    @Override
    public void messageGenerated(final IDashItemMessageEvent event)
	{
		// show the message on the Swing event thread
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				// With a null parent, JOptionPane uses its default frame, so the dialog is not
				// tied to the dashboard window.
				JOptionPane.showMessageDialog(null,
					    event.getMessage(),
					    "Dashboard Message",
					    JOptionPane.INFORMATION_MESSAGE);
			}
		});
		
	}

    // State changes -----------------------------------------------------

    protected abstract JComponent createComponent(
            IVisualComponentDescriptor descriptor,
            IDesktop desktop
            );
    
    // Help ----------------------------------------------------------------
    
    protected abstract void addHelpIds();
}
