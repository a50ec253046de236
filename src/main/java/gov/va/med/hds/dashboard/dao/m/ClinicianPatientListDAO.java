/*
 * Configures the shared patient-list DAO for the clinician dashboard: after the superclass
 * initialization it sets the call names and the C dashboard type, then registers every item entry
 * of the clinician plugin in itemTypes by short ID.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Iterator;

public class ClinicianPatientListDAO extends AbstractPatientDAO
{
	protected static final String DASHBOARD_PATIENT_LIST = "PHY DASHBD PATIENTS";
	protected static final String DASHBOARD_TYPE = "C";  // Clinician
	protected static final String DASHBOARD_PERSPECTIVE_OPTION_NAME =
			"ORRCMM CLINICIAN";


	public void setInitializationData(IRuntimeContext pluginContext,
			IConfigurationElement entry, String propertyName, Object data)
			throws Exception
	{
		super.setInitializationData(pluginContext, entry, propertyName, data);

		// set up the DAO call data
		dashboardPatientList = DASHBOARD_PATIENT_LIST;
		dashboardType = DASHBOARD_TYPE;
		dashboardOptionName = DASHBOARD_PERSPECTIVE_OPTION_NAME;

		// The plugin is fetched by the same ID as ClinicianDashboardPlugin.PLUGIN_ID, and its
		// definition must already be loaded by that plugin's startup for getItemTypes to work.
		IDashboardPlugin dashPlugin =
				(IDashboardPlugin) pluginContext.getPluginInstance("gov.va.med.hds.dashboard.clinician");
		for (Iterator iter = dashPlugin.getItemTypes(); iter.hasNext();) {
			IItemEntry item = ((IDashboardEntry)iter.next()).getItemEntry();
			itemTypes.put(item.getItemShortId(), item);
			// If several entries have type dashboard.patient, the last one becomes patientItem;
			// with none, patientItem keeps its earlier value.
			if ("dashboard.patient".equals(item.getItemType()))
				patientItem = item;
		}
	}
}
