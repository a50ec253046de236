package gov.va.med.hds.dashboard;

/**
 * Constants shared by the nurse dashboard visual components.
 */
public interface IDashboardNurseUIConstants {
	/** Help ID used when help for the application is requested. */
	public static final String INTRO_HELP_ID = "gov.va.med.hds.nursing.dashboard.intro";
}
