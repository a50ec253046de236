/*
 * Task-creating action bound to the nurse dashboard. It initializes like its parent but always
 * passes the nurse dashboard plugin ID as the data argument, ignoring the data it was given.
 */
package gov.va.med.hds.dashboard.nurse;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.action.CreateTaskAction;

/**
 * Creates a new task
 */
public class CreateNurseTaskAction extends CreateTaskAction {
    public void setInitializationData(
        IRuntimeContext runtime,
        IConfigurationElement config,
        String propertyName,
        Object data)
        throws Exception {
        super.setInitializationData(runtime, config, propertyName, NurseDashboardPlugin.PLUGIN_ID);
    }
}
