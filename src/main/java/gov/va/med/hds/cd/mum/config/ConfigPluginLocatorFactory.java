package gov.va.med.hds.cd.mum.config;

import java.io.File;

/**
 * Supplies the locator used to find the plugins in the plugins directory of an installation
 */
public class ConfigPluginLocatorFactory {
	/**
	 * Once assigned, this locator is returned for every call and the rootDir and cache arguments
	 * are ignored. Assigning null restores the default.
	 */
	private static IConfigPluginLocator locator;
	
	public static IConfigPluginLocator newConfigPluginLocator(File rootDir, ClassDataCache cache) {
		if (locator == null) return new ConfigPluginLocator(rootDir, cache);
		return locator;
	}
	public static void assignConfigPluginLocator(IConfigPluginLocator pluginLocator) {
		locator = pluginLocator;
	}
}
