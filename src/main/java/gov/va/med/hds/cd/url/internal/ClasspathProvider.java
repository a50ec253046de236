package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.URLPluginException;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Classpath provider for content
 *
 */
class ClasspathProvider implements IContentProvider {

  /** the plugin's classloader */
  private ClassLoader loader;

  /**
   * Create a new instance of the classpath provider.
   * @param loader the class loader from which content is retrieved.
   */
  public ClasspathProvider( ClassLoader loader ) {
    this.loader = loader;
  } // end constructor

  /**
   * Initialize the provider.  Does nothing.
   * @param runtime the runtime context
   */
  public void init(IRuntimeContext runtime) {
    // No implementation
  } // end method

  /**
   * Connect to the given resource.
   * @param runtime the runtime context
   * @param u the url to content
   * @param id ruleized id of content
   * @return URL connection for the content.
   * @throws IOException if resource not found.
   */
  public URLConnection connect(IRuntimeContext runtime,
        URL u, String id) throws IOException {
    // Remove leading path '/' character.
    URL resourceURL = loader.getResource( id.substring(1) );
    // An unknown resource is reported as an IOException, so URLPlugin can go on to its next
    // provider.
    if ( resourceURL == null ) {
      throw new URLPluginException(
          "Resource '" + id + "' not found for URL '" + u + "'" );
    } // end if
    // The resource's own URL handler supplies the connection, for example one for a jar entry or a
    // file.
    return resourceURL.openConnection();
  } // end method

} // end class
