package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;

import java.net.URL;

/**
 * Reads a configuration file written by the config tool.
 */
public interface IConfigReader {

	/**
	 * Reads the plugins of the configuration and checks its crc.
	 * @param configFile the configuration
	 * @param plugins receives one IPluginSpec per plugin, keyed by id
	 */
	public void readConfiguration(URL configFile, ListMap plugins)
		throws InvalidConfigurationException;

	/**
	 * @return the crc the configuration declares; 0 before a read
	 */
	public long getCRC();

	/**
	 * @return the plugin named by the startup element
	 */
	public IPluginSpec getStartupPlugin();

	/**
	 * @return the settings section of the configuration
	 */
	public Settings getSettings();
}
