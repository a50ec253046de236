package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Creates the plugin classes of the update manager. Tests may assign stand-ins for the locator,
 * updater and usage tracker; null restores the default.
 */
public class PluginClassFactory {

	private static IPluginLocator locator;
	private static IPluginUpdater updater;
	private static IPluginUsageTracker tracker;

	/**
	 * @param useCache true to keep file checksums in the crc cache while locating
	 * @return the assigned locator, or a new PluginLocator
	 */
	public static IPluginLocator newPluginLocator(boolean useCache) {
		if (locator != null) {
			return locator;
		}
		return new PluginLocator(useCache);
	}

	/**
	 * @param newLocator the locator to hand out, or null for the default
	 */
	public static void assignPluginLocator(IPluginLocator newLocator) {
		locator = newLocator;
	}

	/**
	 * @return the assigned updater, or a new PluginUpdater
	 */
	public static IPluginUpdater newPluginUpdater() {
		if (updater != null) {
			return updater;
		}
		return new PluginUpdater();
	}

	/**
	 * @param newUpdater the updater to hand out, or null for the default
	 */
	public static void assignPluginUpdater(IPluginUpdater newUpdater) {
		updater = newUpdater;
	}

	/**
	 * @param rootDirectory the local root (parent of plugins and configuration)
	 * @return the assigned tracker, or a new PluginUsageTracker for the root
	 */
	public static IPluginUsageTracker newPluginUsageTracker(File rootDirectory) {
		if (tracker != null) {
			return tracker;
		}
		return new PluginUsageTracker(rootDirectory);
	}

	/**
	 * @param newTracker the tracker to hand out, or null for the default
	 */
	public static void assignPluginUsageTracker(IPluginUsageTracker newTracker) {
		tracker = newTracker;
	}

	/**
	 * @param pluginDir an installed plugin directory "id_version"
	 * @return the plugin with the checksums of its files
	 */
	public static IExistingPlugin newExistingPlugin(File pluginDir)
		throws FileNotFoundException, InvalidPluginDirectoryException {
		return new ExistingPlugin(pluginDir);
	}

	/**
	 * @param xml the configuration
	 * @param plugin id of a plugin node in it
	 * @return the plugin as the configuration describes it
	 */
	public static IPluginSpec newPluginSpec(ITreeData xml, int plugin)
		throws InvalidConfigurationException {
		return new PluginSpec(xml, plugin);
	}

	/**
	 * @param spec a plugin whose manifest and class loader are assigned
	 * @return the manifest and class loader for the application
	 */
	public static IPluginSource newPluginSource(IPluginSpec spec) {
		return new PluginSource(spec.getManifestXML(), spec.getClassLoader());
	}
}
