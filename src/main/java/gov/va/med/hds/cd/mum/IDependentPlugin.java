package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * A plugin read from its manifest, with what it publishes and the plugins it requires.
 */
public interface IDependentPlugin extends IBasePlugin, IPluginExceptionManager
{
	/**
	 * @return the plugin's module name
	 */
	String getModule();

	/**
	 * @return the name of the plugin's IApplication class, or null
	 */
	String getApplicationClassName();

	/**
	 * @return the package patterns the plugin publishes
	 */
	SimpleList getPublished();

	/**
	 * @return the plugin's unique id and version
	 */
	PluginID getPluginID();

	/**
	 * @return the required plugins, keyed by plugin id
	 */
	KeyedList requiredPlugins();

	/**
	 * @return the directory holding the plugin's source code, if known
	 */
	String getSourceDirectory();

	/**
	 * @return the plugin's display name
	 */
	String getName();

	/**
	 * @return the number of files of the plugin
	 */
	int getFileCount();

	/**
	 * @return true if the plugin publishes all its classes
	 */
	boolean publishAllClasses();
}
