package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

/**
 * Implementations fill the caller's map rather than returning one; PluginManager.load() clears it
 * first and sorts its keys afterwards.
 */
public interface IConfigPluginLocator {

  /**
   * Creates a list of IConfigPlugin objects representing all of the plugins
   * export information from the distribution directory specified during construction.
   * <p>
   * The plugin ID and file attributes must be set based on information from the
   * manifest and from the directory structure.
   * <p>
   * The following attributes will have values at a minimum:
   * <ul>
   * <li> PluginID
   * <li> File names for all exported files
   * <li> File sizes for all exported files
   * <li> Startup and application plugin code
   * <li> List of exported classes
   * <li> List of extension points
   * <li> List of extended plugins
   * <li> List of class dependencies
   * <li> List of dependent plugins
   * <li> List of classes declared as class dependencies in the manifest for a plugin.
   * </ul>
   *
   * @param listMap The ListMap to be populated with all plugins specified in the current configuration.
   * @throws PluginLocatorException if the plugins can't be located
   */
  public void createDistributionPlugins(ListMap listMap) throws PluginLocatorException;

}//end interface IConfigPluginLocator
