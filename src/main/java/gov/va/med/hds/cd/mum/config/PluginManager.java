package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Default implementation of the IPluginManager interface.
 *
 * @see PluginManagerFactory
 */
public class PluginManager implements IPluginManager, IConfigConstants {

  /**
   * Creates a new instance of PluginManager.
   */
  protected PluginManager() {
  }//end constructor

  /** Assigns the gold root directory */
  public void assignGoldDirectory(File goldDir) {
    this.goldDir = goldDir;
    // A new cache is made for each directory assigned; load() passes both to the locator.
    cache        = new ClassDataCache(goldDir);
  }//end assignGoldDirectory

  /** Loads all plugin data, either from cache or by processing */
  public void load() throws PluginLocatorException{
    // Does nothing once loaded; call reset() first to force a reload.
    if (! loaded) {
      reset();
      (ConfigPluginLocatorFactory.newConfigPluginLocator(goldDir, cache)).createDistributionPlugins(plugins);
      // Sorts, in place, the key list that getKeys() returns.
      Collections.sort(plugins.getKeys());
      // Set only after the locator returns normally; if it throws, loaded stays false.
      loaded = true;
    }//end if not loaded
  }//end load

  /** Resets all plugin data to an unloaded state. */
  public void reset() {
    plugins.clear();
    classes.clear();
    extensionPoints.clear();
    loaded = false;
  }//end reset

  /** Returns a list of ListEntries containing IConfigPlugin objects
   * or KeyedLists if multple plugins implement the same ID
   */
  public ListMap getPlugins() {
    return plugins;
  }//end getPlugins()

  /** Returns true if the plugin data has been loaded. */
  public boolean isLoaded() {return loaded;}

  /** Loads all plugin information into memory. */
  public void loadPluginInformation() {
    // The class list is rebuilt from scratch on each call.
    classes.clear();
    extensionPoints.clear();
    for(int I=0;I<plugins.size();I++) {
      IConfigPlugin plugin = (IConfigPlugin) plugins.get(I);
      classes.addAll(plugin.getClasses());
      for (int J = 0; J < plugin.getExtensionPoints().size(); J++) {
        extensionPoints.add(plugin.getExtensionPoints().get(J),plugin);
      }//end for each extension point
    }//end for each config plugin

    // A failure to save the cache is ignored, and the loaded information is kept.
    try{if (cache != null) {cache.save();}}catch(IOException e){}
  }//end loadPluginInformation()

  /** Returns true if this plugin exists in the list. Returns false if not */
  public boolean satisfiesDependency(PluginDependency dependency) {
    // Looks at every plugin stored under the ID and returns true as soon as one version satisfies
    // the dependency.
    List temp = plugins.get(dependency.getPluginID().getID());
    for (int J = 0; J < temp.size(); J++) {
      IConfigPlugin plugin = (IConfigPlugin) temp.get(J);
      if (dependency.satisifiedBy(plugin.getPluginID())) {
        return true;
      }//end if config that this dependently would require is found
    }//end for each sub list
    return false;
  }//end satisifiesDependency

  /** Fills the list with the plugins that implement the specified full class name. */
  public void getClassPlugins(List list, String className) {
    // The caller's list is cleared first, so its previous contents are replaced.
    list.clear();
    for (int I = 0; I < plugins.size(); I++) {
      IConfigPlugin plugin = (IConfigPlugin) plugins.get(I);
      if (plugin.getClasses().contains(className)) {list.add(plugin);}
    }//end for each plugin
  }//end getClassPlugins

  public SimpleList getClasses() {return classes;}

  /**
   * Returns a list of plugins that extend the specified extension point.
   * @param value The extension point to be found.
   * @return list of plugins extending the point.
   */
  public List getExtensionPointPlugins(String value) {
    return extensionPoints.get(value);
  }//end getExtensionPointPlugins()

  //--------------------------------------------
  // private properties
  //--------------------------------------------
  private ListMap plugins = new ListMap();
  private SimpleList classes = new SimpleList();
  private ListMap extensionPoints = new ListMap();
  private File goldDir;
  private boolean loaded = false;
  private ClassDataCache cache;

}//end class PluginManager
