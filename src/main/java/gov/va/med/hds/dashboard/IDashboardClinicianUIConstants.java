package gov.va.med.hds.dashboard;

public interface IDashboardClinicianUIConstants {
	/**
	 * The Help ID for the dashboard prism visual component.
	 */
	static public final String INTRO_HELP_ID = "gov.va.med.hds.dashboard.intro";
}
