/*
 * Base class for nurse dashboard actions that need the nurse dashboard plugin and the dashboard's
 * Swing views. At initialization it registers itself with the desktop as a perspective listener,
 * so opening or activating a perspective recomputes its enabled state through reenable and the
 * overridable shouldEnable. When the user triggers the action, it looks up the plugin and passes
 * it to the subclass's two-argument actionPerformed. Helper methods find the detail pane and the
 * patient table in the active perspective by the type of their visual component.
 */
package gov.va.med.hds.dashboard.nurse;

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

public abstract class AbstractDashboardActionX extends AbstractAction
	implements IPerspectiveListener
{

    /**
     * @see IAction#setInitializationData(IRuntimeContext, IConfigurationElement, String, Object)
     */
    public void setInitializationData(
        IRuntimeContext runtime,
        IConfigurationElement config,
        String propertyName,
        Object data)
        throws Exception {
        super.setInitializationData(runtime, config, propertyName, data);
        // Without this registration the perspective callbacks below never run, so the enabled
        // state is never recomputed.
        getDesktop().getPerspectiveEventSource().addPerspectiveListener(this);
    }
    

    /**
     * Called when action is performed. 
     * Override <code>actionPerformed(ActionEvent, IDashboardPlugin)</code> instead
     * of this method.
     */
    public void actionPerformed(ActionEvent e) {
        IDashboardPlugin dashboardPlugin;
        try {
            dashboardPlugin =
                (IDashboardPlugin)runtime.getPluginInstance(
                    NurseDashboardPlugin.PLUGIN_ID);
            // Any exception, including one thrown by the subclass action, is logged here and not
            // rethrown.
            this.actionPerformed(e, dashboardPlugin);
        } catch (Exception ex) {

            runtime.getLogger(this.getClass()).error(
                "Unable to get reference to dashboard plugin",
                ex);
        }

    }

    /**
     * Returns the view of the first visual component in the active perspective that is a detail
     * visual component. It assumes that component is a JScrollPane wrapping a DHTMLPane, and
     * returns null when nothing matches.
     */
    protected DHTMLPane getDashPane() {
        IPerspectiveReference perspective =
            this.getDesktop().getActiveWindow().getActivePerspective();
        IVisualComponentReference[] components =
            perspective.getVisualComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i].getVisualComponent()
                instanceof IDashboardDetailVisualComponent) {
                JScrollPane scroller =
                    (JScrollPane) components[i]
                        .getVisualComponent()
                        .getComponent();
                return (DHTMLPane) scroller.getViewport().getView();
            }
        }
        return null;
    }

    /**
     * Same search as getDashPane, but for the patient visual component, whose scroll pane is
     * expected to hold a JTable.
     */
    protected JTable getPatientList() {
        IPerspectiveReference perspective =
            this.getDesktop().getActiveWindow().getActivePerspective();
        IVisualComponentReference[] components =
            perspective.getVisualComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i]
                .getVisualComponent() instanceof IDashboardPatientVisualComponent) {
                JScrollPane scroller =
                    (JScrollPane) components[i]
                        .getVisualComponent()
                        .getComponent();
                return (JTable) scroller.getViewport().getView();
            }
        }
        // Returns null when the active perspective has no patient list component.
        return null;
    }

    /**
     * Same as IAction.actionPerformed(ActionEvent), but
     * passes along the dashboard plugin for easy
     * access.
     */
    protected abstract void actionPerformed(
        ActionEvent e,
        IDashboardPlugin dashboardPlugin)
        throws Exception;

    /**
     * @see IPerspectiveListener#perspectiveActivated(PerspectiveEvent)
     */
    public void perspectiveActivated(PerspectiveEvent e) {
        // Activating and opening a perspective both recompute enablement; closing one leaves it
        // unchanged.
        reenable();
    }

    /**
     * @see IPerspectiveListener#perspectiveClosed(PerspectiveEvent)
     */
    public void perspectiveClosed(PerspectiveEvent e) {
        // do nothing

    }

    /**
     * @see IPerspectiveListener#perspectiveOpened(PerspectiveEvent)
     */
    public void perspectiveOpened(PerspectiveEvent e) {
        reenable();

    }

    /**
     * Reenables or disables the action based on the value
     * return by shouldEnable().
     */
    protected void reenable() {
        // The action ends up disabled if the plugin is missing or if the lookup or shouldEnable
        // throws; only a successful shouldEnable result can enable it.
        try {
            IDashboardPlugin dashboardPlugin =
                (IDashboardPlugin)runtime.getPluginInstance(
                    NurseDashboardPlugin.PLUGIN_ID);
            if(dashboardPlugin == null){
                setEnabled(false);
            }else {
                setEnabled(shouldEnable(dashboardPlugin));
            }
        } catch (Exception ex) {
            setEnabled(false);
        }
    }

    /**
     * Override this method to dynamically enable or disable this
     * action when a perspective is opened or activated.
     * @param dashboardPlugin The dashboard plugin
     * @return <code>true</code> to enable, <code>false</code> to disable
     */
    protected boolean shouldEnable(IDashboardPlugin dashboardPlugin) throws Exception {
        // By default the action stays enabled whenever the plugin is available.
        return true;
    }

}
