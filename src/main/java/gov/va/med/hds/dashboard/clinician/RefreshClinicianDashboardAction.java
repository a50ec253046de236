/*
 * Binds the generic dashboard refresh action to the clinician dashboard by always passing
 * ClinicianDashboardPlugin.PLUGIN_ID to the superclass, ignoring the configured data.
 */
package gov.va.med.hds.dashboard.clinician;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.action.RefreshDashboardAction;

public class RefreshClinicianDashboardAction extends RefreshDashboardAction
{
    public void setInitializationData(IRuntimeContext runtime, 
            IConfigurationElement config, String propertyName, Object data) throws Exception
    {
        super.setInitializationData(runtime, config, propertyName, ClinicianDashboardPlugin.PLUGIN_ID);
    }
}
