package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Finds the plugins installed in a local plugins directory.
 */
public interface IPluginLocator {

	/**
	 * Adds one IExistingPlugin per valid plugin directory, keyed by plugin id. Directories that
	 * are not plugins are skipped.
	 * @param pluginsDir the local directory named "plugins"
	 * @param plugins receives the plugins found
	 * @throws NullPointerException if either argument is null
	 * @throws FileNotFoundException if the directory does not exist
	 * @throws InvalidPluginDirectoryException if it is not a plugins directory
	 */
	public void locatePlugins(File pluginsDir, ListMap plugins)
		throws FileNotFoundException, InvalidPluginDirectoryException;
}
