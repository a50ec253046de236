/*
 * Holds the identifier string of the nurse dashboard core plugin.
 */
package gov.va.med.hds.dashboard.nurse;

public interface IDashboardNurseCoreConstants {
	
	public static final String PLUGIN_ID = "gov.va.med.hds.dashboard.nurse.core";

}
