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

/**
 * Detail side of the nurse dashboard. It forwards table and item events to its detail pane, which
 * renders the selected item as HTML.
 */
public class NurseDashboardDetail implements IVisualComponent, IDashboardDetailVisualComponent  {

	/** The Perspective that this component displays in. This is used so that hyperlinked pages come up
	 * in the correct perspective.
	 */
	private final String PERSPECTIVE_ID = "dashboard.nurseDashboard";

	/** The Visual Component Descriptor for this component. This is set in the setInitializationData method. */
	private IVisualComponentDescriptor descriptor;

	private IDesktop desktop;

	/** This is "this" component. This is actually created by the createComponent method so that we
	 * can be sure that there is a component available even when this bean is just instantiated by
	 * the Prism framework.
	 */
	private JComponent component;

	/** The DhtmlPane that the detail is rendered into. */
	private DashboardDetailPane dhtmlPane;

	/* (non-Javadoc)
	 * Returns the component built by createComponent.
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent#getComponent()
	 */
	public JComponent getComponent() {
		return component;
	}

	/* (non-Javadoc)
	 * Initializes the dashboard, stuffs the Visual Component Descriptor in @{link #descriptor}.
	 * Calls {@link #createComponent()} to do the actual work if building the appropriate
	 * component.
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent#setInitializationData(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		descriptor = (IVisualComponentDescriptor) data;
		desktop = PrismUtilities.getDesktop(runtime);
		// The component must exist before addHelpIds runs, because the help ID is stored as a
		// client property on it.
		component = createComponent(descriptor, desktop);

		addHelpIds();
	}

	private void addHelpIds() {
		component.putClientProperty("HelpID", IDashboardNurseUIConstants.INTRO_HELP_ID);
	}

	/** This is used to paint the scroll pane, add the header row, and build the DhtmPane
	 * that ultimately shows a lot of this.
	 */
    private JComponent createComponent(	IVisualComponentDescriptor descriptor,
										IDesktop desktop) {

    	JScrollPane scroller = null;

		scroller = new JScrollPane();

		PatientLine patLine = new PatientLine();

		// The patient line is the column header, so it stays fixed while the detail scrolls
		// beneath it.
		scroller.setColumnHeaderView(patLine);
		// The corner label takes the header's background so the strip above the vertical scrollbar
		// matches the patient line.
		JLabel corner = new JLabel();
		corner.setOpaque(true);
		corner.setBackground(patLine.getBackground());
		scroller.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);

		dhtmlPane = new DashboardDetailPane(desktop.getRuntime(), "dashboard.nurse");
		dhtmlPane.setContentType("text/html");
		// The pane shows a blank page until a table or item event gives it something to render.
		dhtmlPane.setBlankPage();
		dhtmlPane.setReferencePerspective(PERSPECTIVE_ID);
		// The pane listens for perspective events itself; this class only registers it.
		desktop.getPerspectiveEventSource().addPerspectiveListener(dhtmlPane);

		scroller.getViewport().setView(dhtmlPane);

		return scroller;
    }

	/**
	 * Any changes in the patient list are dispatched here. Pass the work
	 * on to the detail pane.
	 */
	public void valueChanged(DashTableEvent e) {
		// dhtmlPane is set only in setInitializationData, so an event arriving before
		// initialization throws NullPointerException.
		dhtmlPane.valueChanged(e);
		
	}

	/**
	 * Any changes in the patient list are dispatched here. Pass the work
	 * on to the detail pane.
	 */
	public void tableChanged(DashTableEvent e) {
		dhtmlPane.tableChanged(e);
		
	}

	/**
	 *  If the selected item is update or changed, then this is
	 * called. Pass it on to the detail pane.
	 */
	public void itemUpdated(DashItemChangeEvent e) {
		dhtmlPane.itemUpdated(e);
	}
	
	
}
