/*
 * Sets up a dashboard patient item for the clinician dashboard when it is initialized. The
 * inherited setup runs first. Then the definitions, the patient item entry and URL, and the plugin
 * come from the clinician dashboard's plugins, so these values replace any that the superclass
 * call gave the same inherited fields.
 */
package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

/**
 * Implements the clinician dashboard specific patient handling
 */
public class ClincianDashboardPatient extends AbstractDashboardPatient {
    
    public static final String ITEM_TYPE_ID = "dashboard.clinician.patient";

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.runtime.IInitializationDataReceiver#setInitializationData(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String id, Object value) throws Exception {

        super.setInitializationData(runtime, config, id, value);

        // set the dashboard definition
        IDashboardItemTypes itemTypes = (IDashboardItemTypes) runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
        // The lookups are chained, so a missing definition or entry ends in a
        // NullPointerException, which this method passes to its caller.
        dashDef = itemTypes.getDashboardDefinition("dashboard.clinician");
        itemEntry = dashDef.getDefinition("dashboard.clinician.patient").getItemEntry();
        patientURL = itemEntry.getURL();
        
        // use the clinician dashboard plugin
        plugin = (IDashboardPlugin) runtime.getPluginInstance("gov.va.med.hds.dashboard.clinician");

	}

}
