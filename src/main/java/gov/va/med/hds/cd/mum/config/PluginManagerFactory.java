package gov.va.med.hds.cd.mum.config;

/**
 * Factory class for creating a new PluginManager.  A custom
 * plugin manager, such as one from a unit test harness, can be
 * assigned to be returned instead.
 */
public class PluginManagerFactory {

  /**
   * Returns the assigned plugin manager, or a newly constructed
   * PluginManager if none has been assigned.
   * @return A reference to a IPluginManager object.
   */
  public static IPluginManager newPluginManager() {
    // Without an assigned manager, each call returns a new instance; once one is assigned, every
    // call returns that same object.
    if (manager == null) {return new PluginManager();}
    else {return manager;}
  }//end newPluginManager

  /**
   * Assigns a custom plugin manager to be used.
   * @param pManager The plugin manager to be used.
   */
  public static void assignPluginManager(IPluginManager pManager) {
    // Passing null restores the default behaviour.
    manager = pManager;
  }//end assignPluginManager

  private static IPluginManager manager;

}//end class PluginManagerFactory
