package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.utils.Settings;

import java.io.File;

/**
 * What Boot knows about this start, handed to the startup class.
 */
public interface IStartupInfo
{
	/**
	 * @return the directory holding boot.jar and mum.jar
	 */
	File getStartupDirectory();

	/**
	 * @return the plugins directory (parent of the startup directory)
	 */
	File getPluginsDirectory();

	/**
	 * @return the root directory (parent of the plugins directory)
	 */
	File getRootDirectory();

	/**
	 * @return the class loader of the startup plugin
	 */
	ClassLoader getLoader();

	/**
	 * @param loader the class loader of the startup plugin
	 */
	void setLoader(ClassLoader loader);

	/**
	 * @return the splash screen, or null if none is shown
	 */
	ISplashScreen getSplashScreen();

	/**
	 * @param splash the splash screen
	 */
	void setSplashScreen(ISplashScreen splash);

	/**
	 * @return the command line arguments
	 */
	String[] getArgs();

	/**
	 * @return the settings read from the configuration, or null
	 */
	Settings getSettings();

	/**
	 * @param settings the settings read from the configuration
	 */
	void setSettings(Settings settings);
}
