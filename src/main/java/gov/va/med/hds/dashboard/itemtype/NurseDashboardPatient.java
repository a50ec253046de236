/*
 * Dashboard patient item that fills its inherited fields from the nurse dashboard's item
 * definitions when the runtime initializes it. It gets the items plugin, takes the
 * "dashboard.nurse" definition, reads the entry for this type's ID and that entry's URL, and keeps
 * a reference to the nurse dashboard plugin.
 */
package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

/**
 * <p>Registers the patient url for the dashboard context.
 */
public class NurseDashboardPatient extends AbstractDashboardPatient {

	public static final String ITEM_TYPE_ID = "dashboard.nurse.patient";

    public void setInitializationData(
        IRuntimeContext runtime,
        IConfigurationElement config,
        String propertyName,
        Object data)
        throws Exception {

        super.setInitializationData(runtime, config, propertyName, data);
        IDashboardItemTypes itemTypes = (IDashboardItemTypes)runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
        this.dashDef = itemTypes.getDashboardDefinition("dashboard.nurse");
        this.itemEntry = dashDef.getDefinition(ITEM_TYPE_ID).getItemEntry();
        this.patientURL = itemEntry.getURL();

        this.plugin = (IDashboardPlugin)runtime.getPluginInstance("gov.va.med.hds.dashboard.nurse");

    }
}
