/*
 * Binds the generic create-task action to the clinician dashboard by passing this plugin's ID to
 * the superclass in place of the configured initialization data.
 */
package gov.va.med.hds.dashboard.clinician;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.action.CreateTaskAction;

public class CreateClinicianTaskAction extends CreateTaskAction
{
	public void setInitializationData(IRuntimeContext runtime, 
			IConfigurationElement config, String propertyName, Object data) throws Exception
	{
		super.setInitializationData(runtime, config, propertyName, ClinicianDashboardPlugin.PLUGIN_ID);
	}
}
