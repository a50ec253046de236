package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.URLPluginException;
import gov.va.med.hds.util.io.HTMLUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * CD-Servlet Content Provider.  This content provider class supports
 * connecting a content plugin based on servlet content provider
 * extension definitions.
 *
 * The content provider is instantiated with the servlet class
 * serving the content.  A new servlet instance is created for each
 * connection.  The content provider is used by the ProviderExtension.
 *
 */
public class CDServletContentProvider implements IContentProvider {

  /** The runtime context */
  private IRuntimeContext runtime;

  /** The servlet class associated with this content provider */
  private Class servletClass;

  /**
   * Create a new CD-Servlet Content Provider instance.
   * @param servletClass servlet class associated with this content provider
   */
  public CDServletContentProvider(Class servletClass) {
    this.servletClass = servletClass;
  } // end constructor

  /**
   * Initialize the CD Servlet Content Provider.
   * @param runtime the runtime context
   */
  public void init(IRuntimeContext runtime) {
    this.runtime = runtime;
  } // end method

  /**
   * Return the runtime context
   * @return the runtime context
   */
  protected IRuntimeContext getRuntime() {
    return runtime;
  } // end method

  /**
   * Connect to the CD Servlet-based content plugin
   * @param runtime runtime context
   * @param u the url to content
   * @param id ruleized id of content
   * @return URLConnection for the URL
   * @throws IOException if the URL request generates an exception
   */
  public URLConnection connect(IRuntimeContext runtime,
        URL u, String id) throws IOException {
    // Separate the path from the extra query parameters
    String fullPath = u.getPath();
    // A path with three leading slashes is cut to a single one, so "///a/b" becomes "/a/b" before
    // it is measured against the id.
    if ( fullPath.startsWith("///") ) {
      // Strip out the leading "//"
      fullPath = fullPath.substring( 2 );
    }
    String extraPath = null;
    // Whatever lies beyond the first id.length() characters is the extra path. With id "/a/b/Page"
    // (9 characters) and path "/a/b/Page/x", extraPath is "/x". A path no longer than the id
    // leaves extraPath null.
    if ( fullPath.length() > id.length()) {
      // Path is more than just the servlet we are rooted in.
      // There is a servlet-path as well.
      extraPath = fullPath.substring(id.length());
    } // end if
    // Look for parameters
    Map parameters = HTMLUtil.parseQueryParameters(
                              u.getQuery() );
    // Create the servlet connection
    return openConnection( u, id, extraPath, parameters );
  } // end connect

  /**
   * Open a connection to the URL content.
   * @param u url
   * @param id content id
   * @param extraPath extra URL path
   * @param parameters URL parameters
   * @return URLConnection to the content
   * @throws IOException in case of exception
   */
  protected URLConnection openConnection(URL u, String id,
            String extraPath, Map parameters) throws IOException {
    // A new servlet instance is made for every connection, so servlets keep no state between
    // requests.
    IServlet servlet = createServlet(u, id, extraPath, parameters);
    // The connection uses the runtime stored by init, not the runtime passed to connect.
    return new CDServletURLConnection( servlet, runtime,
                                       u, id, extraPath, parameters );
  } // end method

  /**
   * Create the servlet serving content for this URL.
   * @param u url
   * @param id content id
   * @param extraPath extra URL path
   * @param parameters URL parameters
   * @return the servlet serving the content
   * @throws IOException in case of exception
   */
  protected IServlet createServlet(URL u, String id,
            String extraPath, Map parameters) throws IOException {
    // With no servlet class, every URL is rejected as unsupported.
    if ( servletClass != null ) {
      try {
        // Get an instance of the servlet
        return (IServlet)servletClass.newInstance();
      } catch ( Exception e ) {
        // Any failure here becomes a URLPluginException that names only the class. This includes a
        // failed cast to IServlet, because the cast is inside the try.
        throw new URLPluginException(
            "Unable to create servlet '" +
            servletClass.getName() + "'" );
      } // end servlet creation
    } // end if
    else {
      throw new URLPluginException(
          "Unsupported url '" + u + "'" );
    } // end else
  } // end method

} // end class
