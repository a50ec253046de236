package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IDependentPlugin;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * Interface that represents a plugin configuration object.
 */
public interface IConfigPlugin extends IDependentPlugin {

  /**
   * Returns a list of published classes for the plugin.
   */
  public SimpleList getClasses();

  /**
   * Returns the specified file entry from the manifest distribution
   * section or as a manually declared entry in the plugin
   * configuration.
   *
   * @param type The type of file specified in the plugin configuration.
   * @return the matching file entry
   */
  public ConfigFileEntry getFile(int type);

  /**
   * Returns a code indicating what type of plugins should not be added to the
   * configuration as a dependency.
   *
   * @return IGNORE_NONE, IGNORE_UNAVAILABLE
   */
  public int getIgnoreCode();

  /**
   * Returns the startup class name or null if the plugin does not
   * have a startup class.
   */
  public String getStartupClassName();

  /**
   * Returns a list of classes that this plugin depends on
   */
  public SimpleList getClassDependencies();

  /**
   * Returns a list of class names defined as a dependencies in the manifest
   */
  public SimpleList getDeclaredClassDependencies();

  /**
   * Returns a list of PluginDependency objects representing all dependencies
   * on other plugins.
   * <p>
   * The ListEntries are keyed by the PluginID.  All entries are used.
   */
  public ListMap getPluginDependencies();

  /**
   * Returns a list of extension points defined by the plugin.
   */
  public SimpleList getExtensionPoints();

  /**
   * Returns a list of extension points that this plugin extends.
   */
  public SimpleList getExtensions();
}//end interface IConfigPlugin
