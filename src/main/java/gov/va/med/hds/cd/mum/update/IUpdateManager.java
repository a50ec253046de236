package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.io.FileNotFoundException;
import java.net.URL;

/**
 * Brings the local plugins in line with the configuration named on the command line.
 */
public interface IUpdateManager {

	/**
	 * Reads the configuration, checks the running startup plugin and copies changed plugins.
	 * @param info the startup environment
	 */
	public void update(IStartupInfo info)
		throws FileNotFoundException, InvalidPluginDirectoryException, UpdateException,
			InvalidConfigurationException, UpdateAuthorizationFailureException;

	/**
	 * @param info the startup environment holding the arguments
	 * @return URL of the configuration (the first argument not starting with "-")
	 */
	public URL getConfigFileURL(IStartupInfo info) throws InvalidConfigurationException;

	/**
	 * @return the plugins of the configuration, keyed by id
	 */
	public ListMap getSpecs();

	/**
	 * @return the plugins installed before the update, keyed by id
	 */
	public ListMap getCurrentPlugins();

	/**
	 * @return the startup plugin of the configuration
	 */
	public IPluginSpec getStartupSpec();
}
