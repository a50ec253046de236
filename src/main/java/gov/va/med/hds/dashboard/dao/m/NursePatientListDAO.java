/*
 * Patient-list DAO for the nursing dashboard. After the base initialization, it sets the list RPC
 * name and type code, loads the nurse plugin's item types into itemTypes, and keeps the patient
 * item type in patientItem.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Iterator;

public class NursePatientListDAO extends AbstractPatientDAO {

	/** The name of the RPC for fetching the patient list */
	protected static final String DASHBOARD_PATIENT_LIST = "NURS DASHBD PATIENTS";

	/** The one-character type code for this dashboard */
	protected static final String DASHBOARD_TYPE = "N";

	protected static final String DASHBOARD_PERSPECTIVE_OPTION_NAME = "ORRCMM NURSING";



	/**
	 * Constructs a <code>NursePatientListDAO</code>
	 */
	public NursePatientListDAO() {
		super();
	}
	
	
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data ) throws Exception {		
		super.setInitializationData(runtime, config, propertyName, data) ;
		
		dashboardPatientList = DASHBOARD_PATIENT_LIST;
		dashboardType = DASHBOARD_TYPE;
        // Every item type is stored by its short ID. The one whose type is "dashboard.patient"
        // also becomes patientItem, and if several match, the last one wins.
        IDashboardPlugin plugin = (IDashboardPlugin) runtime.getPluginInstance("gov.va.med.hds.dashboard.nurse");
        Iterator iter = plugin.getItemTypes();
        IItemEntry item;
		while(iter.hasNext()) {
        	item = ((IDashboardEntry) iter.next()).getItemEntry();
        	itemTypes.put(item.getItemShortId(),item);
        	if("dashboard.patient".equals(item.getItemType()))
        		patientItem = item;
        }
	}
	

}
