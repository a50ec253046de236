/*
 * Base for dashboard actions that look up the dashboard plugin by an id given at initialization
 * and pass it to a subclass's action method. Whether the action is enabled is recomputed each time
 * a perspective opens or activates, through the shouldEnable hook. Two helpers find the detail
 * pane and the patient table among the active perspective's visual components.
 * setInitializationData must run first, because it sets the id and registers the perspective
 * listener.
 */
package gov.va.med.hds.dashboard.action;

import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.dashboard.IDashboardDetailVisualComponent;
import gov.va.med.hds.dashboard.IDashboardPatientVisualComponent;
import gov.va.med.hds.dashboard.IDashboardPlugin;

import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public abstract class AbstractDashboardAction
	extends AbstractAction
	implements IPerspectiveListener
{
	/**
	 * Plugin id read from the initialization data; it stays empty until setInitializationData
	 * runs.
	 */
	private String referringPLUGIN_ID     =   "";

	public void perspectiveActivated(PerspectiveEvent e) { reenable(); }
	public void perspectiveClosing(PerspectiveEvent e) { }
	public void perspectiveClosed(PerspectiveEvent e) { }
	public void perspectiveOpening(PerspectiveEvent e) {}
	public void perspectiveOpened(PerspectiveEvent e) { reenable(); }

	/**
	 * Disables the action when the plugin can't be found or any step throws; otherwise it asks
	 * shouldEnable.
	 */
	protected void reenable()
	{
		try
		{
			IDashboardPlugin dashboardPlugin = (IDashboardPlugin)runtime.getPluginInstance(referringPLUGIN_ID);
			if(dashboardPlugin == null) {
				setEnabled(false);
				return;
			}

			setEnabled(shouldEnable(dashboardPlugin));
		} catch(Exception ex) {
			setEnabled(false);
		}
	}

	/**
	 * Subclass hook whose default always enables; if an override throws, reenable disables the
	 * action.
	 */
	protected boolean shouldEnable(IDashboardPlugin dashboardPlugin)
		throws Exception
	{
		return true;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Both the lookup and the subclass's work sit inside this try, so an exception from either
		// is logged under the same message and not propagated.
		try
		{
			IDashboardPlugin dashboardPlugin = (IDashboardPlugin)runtime.getPluginInstance(referringPLUGIN_ID);
			actionPerformed(e,dashboardPlugin);
		} catch(Exception ex) {
			runtime.getLogger(getClass()).error("Unable to get reference to Dashboard plugin",ex);
		}
	}

	protected abstract void actionPerformed(
		ActionEvent e,
		IDashboardPlugin dashboardPlugin
	) throws Exception;

	/**
	 * Assumes the detail component is a JScrollPane whose viewport view is a DHTMLPane. Returns
	 * the first match, or null if there is none.
	 */
	protected DHTMLPane getDashPane()
	{
		IPerspectiveReference perspective = getDesktop().getActiveWindow().getActivePerspective();
		IVisualComponentReference visualComponents[] = perspective.getVisualComponents();
		for(int i=0;i<visualComponents.length;i++)
		{
			if(visualComponents[i].getVisualComponent() instanceof IDashboardDetailVisualComponent)
			{
				JScrollPane scroller = (JScrollPane)visualComponents[i].getVisualComponent().getComponent();
				return ((DHTMLPane)scroller.getViewport().getView());
			}
		}
		return null;
	}

	/**
	 * Same search as getDashPane, but for the patient list, whose viewport view must be a JTable.
	 */
	protected JTable getPatientList()
	{
		IPerspectiveReference perspective = getDesktop().getActiveWindow().getActivePerspective();
		IVisualComponentReference visualComponents[] = perspective.getVisualComponents();
		for(int i=0;i<visualComponents.length;i++)
		{
			if(visualComponents[i].getVisualComponent() instanceof IDashboardPatientVisualComponent)
			{
				JScrollPane scroller = (JScrollPane)visualComponents[i].getVisualComponent().getComponent();
				return ((JTable)scroller.getViewport().getView());
			}
		}
		return null;
	}

	public void setInitializationData(
		IRuntimeContext runtime,
		IConfigurationElement config,
		String propertyName,
		Object data
	)
		throws Exception
	{
		super.setInitializationData(runtime,config,propertyName,data);
		// The data object must be a String plugin id.
		referringPLUGIN_ID = (String)data;

		// This registration is what makes perspective open and activate events re-run reenable.
		getDesktop().getPerspectiveEventSource().addPerspectiveListener(this);
	}
}
