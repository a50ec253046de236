/*
 * Declares the identifier string of the clinician dashboard core plugin.
 */
package gov.va.med.hds.dashboard.clinician;

public interface IDashboardClinicianCoreConstants {

	public static final String PLUGIN_ID =
			"gov.va.med.hds.dashboard.clinician.core";
}
