/*
 * Finds the plugins directory for an installation root and builds a config plugin for each
 * immediate subdirectory that holds a manifest.xml. Each result is added to the caller's ListMap
 * under its plugin ID.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ConfigPluginLocator implements IConfigPluginLocator, IConfigConstants {

	private File rootDir;
	private ClassDataCache cache;
	
	protected ConfigPluginLocator(File rootDir, ClassDataCache cache) {
		this.rootDir = rootDir;
		this.cache = cache;
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPluginLocator#createDistributionPlugins(ListMap)
	 */
	public void createDistributionPlugins(ListMap list) throws PluginLocatorException {
		if (rootDir == null) throw new PluginLocatorException("PluginLocator object has not been propertly intiailized");
		File pluginDir = getPluginDir(rootDir);
		if (pluginDir == null) throw new PluginLocatorException("plugins directory not found");
		findFiles(list, pluginDir);
	}
	private File getPluginDir(File rootDir) {
		if (rootDir.isDirectory()) {
			// The root itself is used if it is named plugins. Otherwise only its direct children
			// are checked, without confirming that the match is a directory.
			if (rootDir.getName().equals("plugins")) {
				return rootDir;
			} else {
				File[] files = rootDir.listFiles();
				for (int i=0; files != null && i < files.length; i++) {
					if (files[i].getName().equals("plugins")) return files[i];
				}
			}
		}
		return null;
	}
	private void findFiles(ListMap list, File pluginDir) throws PluginLocatorException {
		File[] files = pluginDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only one level below the plugins directory is searched for manifest.xml.
			if (files[i].isDirectory()) {
				File manifest = new File(files[i], "manifest.xml");
				if (manifest.exists()) {
					try {
						URL url = manifest.toURL();
						try {
							IConfigPlugin plugin = ConfigPluginFactory.newConfigPlugin(cache, url);
							// A null result, from a disabled factory, adds nothing.
							if (plugin != null) list.add(plugin.getID(), plugin);
						} catch (InvalidPluginException e) {
							// The first invalid plugin aborts the whole scan, wrapped as a
							// PluginLocatorException.
							throw new PluginLocatorException(e);
						}
					} catch (MalformedURLException e) {
						// Ignore
					}
				}
			}
		}
	}
}
