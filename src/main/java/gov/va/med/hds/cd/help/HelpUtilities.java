package gov.va.med.hds.cd.help;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Finds the help service for other plugins.
 */
public class HelpUtilities {

	/**
	 * The unique id of the help plugin.
	 */
	public static final String PLUGIN_ID = "gov.va.med.hds.cd.help";

	/**
	 * Returns the help service, or null if it cannot be had (not installed, failed to start).
	 *
	 * @param runtime the runtime context to look the plugin up in
	 * @return the help service or null
	 */
	public static IHelp getHelp(IRuntimeContext runtime) {
		try {
			return (IHelp) runtime.getPluginInstance(PLUGIN_ID);
		} catch (Exception e) {
			return null;
		}
	}
}
