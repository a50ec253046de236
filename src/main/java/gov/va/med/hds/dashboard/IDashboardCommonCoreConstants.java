package gov.va.med.hds.dashboard;

/**
 * Constants for the Dashboard Common plugin.
 */
public interface IDashboardCommonCoreConstants {
	/**
	 * The DAO uses this ID to look up the plugin descriptor when it creates its M invocation
	 * service.
	 */
	public static final String PLUGIN_ID =
		"gov.va.med.hds.dashboard.common.core";
}
