/*
 * Dashboard refresh action bound to the nurse dashboard. It initializes like its parent but always
 * passes the nurse plugin ID as the data argument, discarding the data it receives.
 */
package gov.va.med.hds.dashboard.nurse;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.action.RefreshDashboardAction;

/**
 * Refreshes the nurse dashboard patient list
 */
public class RefreshNurseDashboardAction extends RefreshDashboardAction {
    public void setInitializationData(
        IRuntimeContext runtime,
        IConfigurationElement config,
        String propertyName,
        Object data)
        throws Exception {
        super.setInitializationData(runtime, config, propertyName, NurseDashboardPlugin.PLUGIN_ID);
    }
}
