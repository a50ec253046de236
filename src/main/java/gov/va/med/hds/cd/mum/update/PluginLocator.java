package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.utils.ChecksumCache;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Finds the installed plugins: every subdirectory of the plugins directory that is a valid
 * plugin directory. With the cache on, file checksums are kept in
 * configuration/crcCache.ser beside the plugins directory.
 */
public class PluginLocator implements IPluginLocator, IUpdateConstants {

	private boolean useCache;

	/**
	 * @param useCache true to use and update the crc cache
	 */
	protected PluginLocator(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * @see IPluginLocator#locatePlugins(File, ListMap)
	 */
	public void locatePlugins(File pluginsDir, ListMap plugins)
		throws FileNotFoundException, InvalidPluginDirectoryException {
		if (pluginsDir == null || plugins == null) {
			throw new NullPointerException();
		}
		if (!pluginsDir.exists()) {
			throw new FileNotFoundException(pluginsDir.getPath());
		}
		if (!pluginsDir.isDirectory()) {
			throw new InvalidPluginDirectoryException(FILE_NOT_DIRECTORY, null);
		}
		if (!IMUMConstants.PLUGIN_DIRECTORY_NAME.equalsIgnoreCase(pluginsDir.getName())) {
			throw new InvalidPluginDirectoryException(NO_PLUGINS_DIRECTORY_FOUND, null);
		}
		if (useCache) {
			ChecksumCache.open(new File(pluginsDir.getParentFile(),
				IMUMConstants.CRC_CACHE_FILENAME));
		}
		try {
			File[] dirs = pluginsDir.listFiles();
			for (int i = 0; i < dirs.length; i++) {
				if (dirs[i].isDirectory()) {
					try {
						IExistingPlugin plugin = PluginClassFactory.newExistingPlugin(dirs[i]);
						plugins.add(plugin.getID(), plugin);
					} catch (InvalidPluginDirectoryException e) {
						// not a plugin directory: left alone
					}
				}
			}
		} finally {
			if (useCache) {
				ChecksumCache.close();
			}
		}
	}
}
