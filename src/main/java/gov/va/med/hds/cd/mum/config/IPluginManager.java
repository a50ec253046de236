package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.util.List;

/**
 * In PluginManager, assignGoldDirectory must come before load(), and loadPluginInformation() must
 * run after load() before getClasses() or getExtensionPointPlugins() return anything, since only
 * that method fills those lists.
 */
public interface IPluginManager {

  /**
   * Assigns the distribution directory to the plugin manager.
   * Must be set before load is called.
   *
   * @param goldDir The new gold directory to be assigned.
   */
  public void assignGoldDirectory(File goldDir);

  /**
   * Determines the set of plugins to be loaded.
   */
  public void load() throws PluginLocatorException;

  /**
   * Resets the load process.
   */
  public void reset();

  /** Returns a list of ListEntries containing IConfigPlugin objects
   * or KeyedLists if multple plugins implement the same ID
   *
   * @return ListMap containing plugin objects or KeyedLists
   */
  public ListMap getPlugins();

  /** Returns true if the config is loaded, false if not loaded */
  public boolean isLoaded();

  /**
   * Loads the class and extension point information of the loaded plugins.
   */
  public void loadPluginInformation();

  /**
   * Returns the list of loaded classes.
   * @return SimpleList of classes.
   */
  public SimpleList getClasses();

  /**
   * Returns true if the configuration has a plugin that would satsify the dependency
   * @param dependency The dependency that is being tested
   * @return true if the dependency exists, false if not found
   */
  public boolean satisfiesDependency(PluginDependency dependency);

  /**
   * Fills the list with all plugins that have implemented the given class.  Examples
   * of valid class names would be java.util.List or gov.va.med.hds.cd.mum.config.PluginManager
   * @param list The list to be populated with the IConfigPlugin entries that implement the class.
   * @param className The full name of the class being implemented.
   */
  public void getClassPlugins(List list, String className);

  /**
   * Returns a list of plugins that extend the given extension point.
   * @param value The extension point for which the plugins are to be returned.
   */
  public List getExtensionPointPlugins(String value);

}
