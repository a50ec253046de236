package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A Class Loader which manages a list of related loaders. Each related loader has an owner, and each
 * link is associated with a package name.
 *
 **/
public abstract class LinkedClassLoader extends LibraryClassLoader implements Comparator {
  private ListMap links = new ListMap();

  LinkedClassLoader( ClassLoader parent ) {
    super( parent );
  }

  ListMap getLinks() { return links; }

  /**
   * A name without a dot falls in the default package "". A package with links is searched only
   * through those links, in list order. A null result or ClassNotFoundException moves on to the
   * next link.
   */
  protected synchronized Class loadClass( String name, boolean resolve ) throws ClassNotFoundException {
    int idx = name.lastIndexOf( '.' );
    String pkg;
    if( idx > 0 ) {
      pkg = name.substring( 0, idx );
      } else {
      pkg = "";
    }
    // get has to return an empty list, not null, for a package with no links.
    List list = getLinks().get( pkg );
    Class result = null;
    if( list.size() == 0 ) {
      // If there are no links to the indicated package, then see if the super-class loader can find the requested class.
      return super.loadClass( name, resolve );
    } else {
      for( int i = 0; i < list.size(); i++ ) {
        Object obj = list.get( i );
        LinkedPluginLoader loader = getLoader( obj );
        LinkedPluginLoader requestor = getRequestor( obj );
        try {
          result = loader.loadPluginClass( requestor, name, resolve );
          if( result != null ) return result;
          } catch( ClassNotFoundException e ) {
          // ignore exception
        }
      }
    }
    // At this point, this class loader and links have failed to find the requested class
    throw new ClassNotFoundException( name );
  }

  /**
   * Find the specified resource. The name must use '/' as a separator.
   **/
  public URL findResource( String name ) {
    // Slashes become dots so keys match class packages: "a/b/x.png" is looked up under "a.b".
    int idx = name.lastIndexOf( '/' );
    String pkg;
    if( idx > 0 ) {
      pkg = name.substring( 0, idx ).replace( '/', '.' );
      } else {
      pkg = "";
    }
    List list = getLinks().get( pkg );
    if( list.size() == 0 ) return super.findResource( name );
    for( int i = 0; i < list.size(); i++ ) {
      LinkedPluginLoader loader = getLoader( list.get( i ) );
      URL result = loader.findPluginResource( name );
      if( result != null ) return result;
    }
    return null;
  }

  /**
   * Goes straight to the URLClassLoader lookup, so loaders that link to each other do not recurse
   * back through loadClass.
   */
  Class internalLoadClass( String name, boolean resolve ) throws ClassNotFoundException {
    return super.loadClass( name, resolve );
  }

  URL internalFindResource( String name ) {
    return super.findResource( name );
  }

  /**
   * Sorts each package's loaders by jar path, so lookup order does not depend on the order links
   * were added.
   */
  void ensureLinkOrder() {
    List keys = getLinks().getKeys();
    for( int i = 0; i < keys.size(); i++ ) {
      List list = getLinks().get( keys.get( i ) );
      if( list.size() > 1 ) {
        Collections.sort( list, this );
      }
    }
  }

  /**
   * Both entries have to be LinkedPluginLoaders with a sort key set.
   */
  public int compare( Object o1, Object o2 ) {
    return ((LinkedPluginLoader)o1).getSortKey().compareTo( ((LinkedPluginLoader)o2).getSortKey() );
  }

  /**
   * Used by the parent to get the requestor of a particular loader
   **/
  abstract LinkedPluginLoader getRequestor( Object obj );
  abstract LinkedPluginLoader getLoader( Object obj );
}
