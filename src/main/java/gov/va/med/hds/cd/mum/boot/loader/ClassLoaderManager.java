package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

/**
 * Chooses between one shared loader for every plugin and a separate linked loader per plugin,
 * based on the init arguments.
 */
public class ClassLoaderManager {
  private static boolean forceSharedLoader = false;
  private static boolean useSharedLoader;
  private static SharedClassLoader sharedLoader;
  private static boolean initialize = true;

  public static void setForceSharedLoader( boolean force ) {
    forceSharedLoader = force;
    initialize = true;
  }
  public static boolean getForcedSharedLoader() { return forceSharedLoader; }
  public static void resetSharedLoader() { sharedLoader = null; }

  /**
   * Only the first call, or the first after setForceSharedLoader, has any effect. Flags apply in
   * order: "-test=" or "-guitest=" win over "-load", which wins over "-loadall" and the forced
   * setting.
   */
  public static void init( String[] args ) {
    if( initialize ) {
      if( forceSharedLoader ) {
        useSharedLoader = true;
        } else {
        useSharedLoader = Utils.hasArgument( args, "-loadall" );
      }
      initialize = false;
      if( Utils.hasArgument( args, "-load" ) ) useSharedLoader = false;
      if( Utils.hasArgument( args, "-test=" ) || Utils.hasArgument( args, "-guitest=" ) ) useSharedLoader = true;
    }
  }

  private static void ensureInitialization() {
    if( initialize ) throw new RuntimeException( "Must call init before any other calls in ClassLoaderManager" );
  }

  /**
   * Get a class loader for the individual plugin.
   **/
  public static IDesktopClassLoader getClassLoader( ClassLoader parent ) {
    ensureInitialization();
    return getLoader( parent );
  }

  private static IDesktopClassLoader getLoader( ClassLoader parent ) {
    // The shared loader is built once with the first parent passed. Later parents are ignored
    // until resetSharedLoader.
    if( useSharedLoader ) {
      // Simply return the shared loader
      if( sharedLoader == null ) sharedLoader = new SharedClassLoader( parent );
      return sharedLoader;
      } else {
      // Each plugin gets its own loader
      LinkedPluginLoader result = new LinkedPluginLoader( parent );
      result.setErrorListener( SimpleClassLoaderErrorListener.getDefault() );
      return result;
    }
  }

  /**
   * Assign individual loaders for a module's plugins. In general, each plugin will be orchestrated in a
   * separate loader. When the shared loader is in use, only one loader will be created.
   **/
  public static void assignClassLoaders( ClassLoader startupLoader, ListMap plugins ) throws ClassLoaderException {
    // Plugin loaders get the startup loader's parent, not the startup loader itself.
    ClassLoader parent = startupLoader.getParent();
    ensureInitialization();
    for( int i = 0; i < plugins.size(); i++ ) {
      IDesktopPlugin plugin = (IDesktopPlugin)plugins.get( i );
      // Plugins that already have a loader keep it.
      if( plugin.getClassLoader() == null ) {
        IDesktopClassLoader loader = getLoader( parent );
        loader.assignPlugin( plugin );
      }
    }

    // Establish links after all loaders have been created.
    if( !useSharedLoader ) {
      // Linking reads the loaders of other plugins, so it needs every plugin to have one first. In
      // shared mode there are no links.
      for( int i = 0; i < plugins.size(); i++ ) {
        IDesktopPlugin plugin = (IDesktopPlugin)plugins.get( i );
        if( plugin.getClassLoader() instanceof ILinkedClassLoader ) {
          ((ILinkedClassLoader)plugin.getClassLoader()).establishLink();
        }
      }
    }
  }

  public static IDelegatingClassLoader getDelegatingLoader() {
    // The parent defaults to the loader that loaded this class.
    return getDelegatingLoader( ClassLoaderManager.class.getClassLoader() );
  }

  public static IDelegatingClassLoader getDelegatingLoader( ClassLoader parent ) {
    ensureInitialization();
    if( useSharedLoader ) {
      // If the shared loader has been defined, use it
      if( sharedLoader == null ) sharedLoader = new SharedClassLoader( parent );
      return sharedLoader;
      } else {
      return new DelegatingClassLoader( parent );
    }
  }

}
