/*
 * Gives one plugin its own class loader, using the plugin's JAR files as URLs and keeping its
 * other files for native library lookup. assignPlugin fills the loader and registers it on the
 * plugin. establishLink then adds, per package, the loaders of the linked plugins and sorts them,
 * so every linked plugin must already have its loader. Class lookups are routed by package through
 * these links, and loadPluginClass decides whether a class may go to the requesting loader. Failed
 * class and resource lookups are reported to the error listener.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class LinkedPluginLoader extends LinkedClassLoader implements IDesktopClassLoader, ILinkedClassLoader {
  private IDesktopPlugin plugin;          // Non-null until link time, so that link can be determined.
  private String sortKey;              // Unique sort order for this loader
  private String module;               // Module name to which this loader belongs
  private SimpleList published;        // List of explicitly published class names
  private SimpleList packageList = new SimpleList();  // List of packages that belong to this loader (for linking)
  private boolean publishAllClasses;
  private IClassLoaderErrorListener errorListener = null;

  protected LinkedPluginLoader( ClassLoader parent ) {
    super( parent );
  }

  protected synchronized Class loadClass( String name, boolean resolve ) throws ClassNotFoundException {
    try {
      // On failure, reports the class name with this loader's sort key and module, then rethrows
      // the exception.
      return super.loadClass( name, resolve );
      } catch( ClassNotFoundException e ) {
      if( errorListener != null ) errorListener.classNotFound( name, sortKey, module );
      throw e;
    }
  }

  private void addFile( File file, SimpleList packages ) throws ClassLoaderException {
    if( file == null ) return;

    // Only names ending in lowercase ".jar" become URLs; anything else is kept as an other file.
    if( file.getName().endsWith( ".jar" ) ) {
      try {
        super.addURL( file.toURL() );
        } catch( MalformedURLException e ) {
        throw new ClassLoaderException( e );
      }

      packageList.addAll( packages );
      // With several JAR files, the last one's path becomes the sort key.
      sortKey = file.getAbsolutePath();
      if( packages != null ) {
        // Listing this loader under its own packages routes those lookups through loadPluginClass
        // with itself as requestor. Packages not listed fall back to normal parent-first loading.
        for( int i = 0; i < packages.size(); i++ ) getLinks().add( packages.get( i ), this );
      }
      } else {
      assignOtherFile( file );
    }
  }

  private void link( IDesktopPlugin plugin ) {
    LinkedPluginLoader loader = (LinkedPluginLoader)plugin.getClassLoader();
    for( int i = 0; i < loader.packageList.size(); i++ ) getLinks().add( loader.packageList.get( i ), loader );
    if( loader.getOtherFiles() != null ) {
      for( int i = 0; i < loader.getOtherFiles().size(); i++ ) {
        assignOtherFile( (File)loader.getOtherFiles().get( i ) );
      }
    }
  }

  protected void setErrorListener( IClassLoaderErrorListener errorListener ) {
    this.errorListener = errorListener;
  }

  Class loadPluginClass( LinkedPluginLoader requestor, String className, boolean resolve ) throws ClassNotFoundException {
    // Visibility check. For example, a requestor in module "A" asking this module "B" loader, with
    // publishAllClasses false, gets "x.Y" only if the published list holds "x.Y"; otherwise it
    // gets null.
    boolean loadClass = (requestor == this);
    if( !loadClass ) {
      // Requesting classes from another loader
      loadClass = publishAllClasses;
      if( !loadClass ) {
        loadClass = module.equals( requestor.module );
        if( !loadClass ) {
          loadClass = published.contains( className );
        }
      }
    }

    if( loadClass ) {
      return internalLoadClass( className, resolve );
    } else {
      return null;
    }
  }

  public URL findResource( String name ) {
    URL result = super.findResource( name );
    if( result == null ) {
      if( errorListener != null ) errorListener.resourceNotFound( name, sortKey, module );
    }
    return result;
  }

  URL findPluginResource( String name ) {
    return internalFindResource( name );
  }

  public void assignPlugin( IDesktopPlugin plugin ) throws ClassLoaderException {
    this.plugin = plugin;
    module = plugin.getModule();
    published = plugin.getPublishedClasses();
    publishAllClasses = plugin.publishAllClasses();
    for( int i = 0; i < plugin.getFileCount(); i++ ) addFile( plugin.getPhysicalFile( i ), plugin.getFilePackages( i ) );
    plugin.setClassLoader( this );
  }

  public void establishLink() {
    for( int i = 0; i < plugin.getLinkedPlugins().size(); i++ ) link( (IDesktopPlugin)plugin.getLinkedPlugins().get( i ) );
    plugin = null;              // Null to indicate that linking is complete
    ensureLinkOrder();
  }

  /**
   * Entries in a plugin loader's links are loaders themselves, so the requestor is always this
   * loader.
   */
  LinkedPluginLoader getRequestor( Object obj ) { return this; }
  LinkedPluginLoader getLoader( Object obj ) { return (LinkedPluginLoader)obj; }

  public String getSortKey() { return sortKey; }
}
