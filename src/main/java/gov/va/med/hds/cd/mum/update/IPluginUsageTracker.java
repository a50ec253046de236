package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

/**
 * Records the day each plugin was last used and removes installed plugins left unused for
 * IMUMConstants.PLUGIN_USAGE_DAYS_BEFORE_DELETE days.
 */
public interface IPluginUsageTracker {

	/**
	 * Marks every plugin in the list as used today.
	 * @param plugins IBasePlugin values
	 */
	public void trackPluginUsage(ListMap plugins);

	/**
	 * Deletes the directories of the listed plugins whose last use is too long ago.
	 * @param plugins IBasePlugin values (the installed plugins)
	 */
	public void deleteUnusedPlugins(ListMap plugins);
}
