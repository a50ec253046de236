package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;

import java.util.List;

/**
 * A class loader to satisfy external requests for class loading. This class loader maintains a list of
 * delegation relationships, determines which loader should process a request and delegates to it.
 *
 **/
public class DelegatingClassLoader extends LinkedClassLoader implements IDelegatingClassLoader {
	protected DelegatingClassLoader( ClassLoader parent ){
		super( parent );
	}

  /**
   * Add a request loader to the linked set of other loaders.
   **/
  public void addLoader( LinkedPluginLoader loader ) {
    // Each link is stored with the given loader as requestor, so requests through here follow that
    // loader's visibility rules in loadPluginClass.
    List keys = loader.getLinks().getKeys();
    for( int i = 0; i < keys.size(); i++ ) {
      String key = (String)keys.get( i );
      List list = loader.getLinks().get( key );
      for( int j = 0; j < list.size(); j++ ) {
        LinkedPluginLoader child = (LinkedPluginLoader)list.get( j );
        LoaderData data = new LoaderData( loader, child );
        getLinks().add( key, data );
      }
    }
    
    // This is null when the loader was never given a non-jar file. Files are copied by name so
    // findLibrary here can find them.
    KeyedList list = loader.getOtherFiles();
    if( list != null && list.size() > 0 ) {
      ensureOtherFileList();
      keys = list.getKeys();
      for( int i = 0; i < keys.size(); i++ ) {
        String key = (String)keys.get( i );
        Object value = list.get( key );
        getOtherFiles().add( key, value );
      }
    }
  }

  /**
   * Used by the parent to get the requestor of a particular loader
   **/
  LinkedPluginLoader getRequestor( Object obj ) {
    return ((LoaderData)obj).getRequestor();
  }

  LinkedPluginLoader getLoader( Object obj ) {
    return ((LoaderData)obj).getLoader();
  }

  /**
   * A link entry that pairs the loader holding a package with the loader whose access rules apply.
   */
  static class LoaderData {
    private LinkedPluginLoader loader;
    private LinkedPluginLoader requestor;

    public LoaderData( LinkedPluginLoader requestor, LinkedPluginLoader loader ) {
      this.loader = loader;
      this.requestor = requestor;
    }

    public LinkedPluginLoader getLoader() { return loader; }
    public LinkedPluginLoader getRequestor() { return requestor; }

    /**
     * Equality is by identity of both loaders, which matches the XOR hash below.
     */
    public boolean equals( Object obj ) {
      if( obj instanceof LoaderData ) {
        LoaderData data = (LoaderData)obj;
        return (data.getLoader() == this.loader) && (data.getRequestor() == this.requestor);
      } else {
        return false;
      }
    }

    public int hashCode() { return loader.hashCode() ^ requestor.hashCode(); }
  }
}
