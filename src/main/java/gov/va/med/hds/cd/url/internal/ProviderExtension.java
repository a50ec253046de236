package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.IServlet;
import gov.va.med.hds.cd.url.URLPluginException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * URL plugin internal implementation object
 *
 */
public class ProviderExtension implements Comparable {

  private IRuntimeContext runtime;
  private String          pluginID;
  private String          pathID;
  private String          pathPrefix;
  private String          pathClassName;
  private String          contentClassName;
  private String          contentPackageName;
  private String          contentPackagePrefix;
  private ClassLoader     classLoader;

  private IContentProvider classPathProvider;

  private Map providers;

  private static final Object NO_PROVIDER_AVAILABLE = new Object();

  /**
   * Create a new provider extension object.
   * @param runtime the runtime context
   * @param ce extension definition element
   * @throws URLPluginException if the extension definition is in error
   */
  public ProviderExtension(IRuntimeContext runtime,
                           IConfigurationElement ce)
      throws URLPluginException {
    IPluginDescriptor plugin = ce.getDeclaringExtension().
                                  getDeclaringPluginDescriptor();
    pluginID = plugin.getUniqueIdentifier();
    // An empty attribute is treated as absent, so id="" is rejected here.
    pathID = filterEmpty( ce.getAttribute("id") );
    if ( pathID == null ) {
      throw new URLPluginException(
        "The plugin " + plugin.getUniqueIdentifier() +
         " failed to provide an ID for a URL content provider." );
    } // end if
    contentClassName = filterEmpty( ce.getAttribute("class") );
    contentPackageName = filterEmpty( ce.getAttribute("package") );
    // class and package are mutually exclusive. If both are given, the extension fails to load.
    if ( (contentClassName != null) && (contentPackageName != null) ) {
      throw new URLPluginException(
		    "The URL content provider with id " + pathID + " in plugin " +
            plugin.getUniqueIdentifier() + " contained values for both " +
            CLASS_ATTR + " and " + PACKAGE_ATTR +
            ". Only one or the other may be used.");
    } // end if
    if ( contentClassName != null ) {
      // A single class has been defined.
      int lastDotPos = contentClassName.lastIndexOf('.');
      // The class name must contain a dot. Without one, substring(0, -1) throws.
      contentPackageName = contentClassName.substring(0, lastDotPos);
      // The prefix and class name are projections from
      // the pathID
      pathClassName = "/" + pathID.replace('.','/');
      lastDotPos = pathID.lastIndexOf('.');
      if ( lastDotPos == -1 ) {
        pathPrefix = "/";
      } else {
        String pathIDPrefix = pathID.substring( 0, lastDotPos );
        pathPrefix = "/" + pathIDPrefix.replace('.','/') + "/";
      } // end else
    } else {
      // A provider which has more than one content provider class
      // or that accesses content via the class loader directly.
      // The prefix is a projection from the pathID.
      pathPrefix = "/" + pathID.replace('.','/') + "/";
      pathClassName = null;
      if ( contentPackageName == null) {
        // Provider package same as path id
        contentPackageName = pathID;
      } // end if
    } // end else
    // Compute the content provider package prefix
    // (this is used in the getContentProvider method)
    contentPackagePrefix = "/" + contentPackageName.replace('.','/')
                             + "/";
    classLoader = plugin.getPluginClassLoader();
    this.classPathProvider = null;
    this.providers = new HashMap();
    this.runtime = runtime;
  } // end constructor

  private final String filterEmpty( String s ) {
    if ( (s != null) && s.length() <= 0 ) {
      return null;
    } else {
      return s;
    } // end else
  } // end method

  private boolean namesClass( String remainder ) {
    return ((remainder != null) &&
            (remainder.indexOf('.') == -1));
  } // end method

  /**
   * True if this provider extension provides
   * a match to the URL path
   */
  public boolean matches( String path ) {
    // Must match the prefix.
    if ( path.startsWith( pathPrefix ) == false ) {
      return false;
    } // end if
    int len = pathPrefix.length();
    // With prefix "/a/b/" and pathClassName "/a/b/Page", "/a/b/Page" matches, "/a/b/Other" does
    // not, and "/a/b/s.css" matches. Only a dot after the prefix counts.
    if ( (contentClassName != null) &&
         (path.indexOf('.',len) == -1) ) {
      // No dot after the class; must equal the class name
      return path.equals( pathClassName );
    } else {
      return true;
    } // end else
  } // end method

  /**
   * Translate the URL path to an ID
   * @param path the string path from the URL
   * @return null is path cannot be translated or path ID
   */
  public String translatePathToID( String path ) {
    if ( matches( path ) == false ) {
      return null;
    } // end if
    // The class's own path maps to the class's name. For id "a.b.Page" with class "c.d.Impl", that
    // is "/c/d/Impl".
    if ( (pathClassName != null) && pathClassName.equals(path)) {
      // Use the empty extension
      return "/" + contentClassName.replace( '.', '/' );
    } // end if
    // Strip out the prefix
    int prefixLen = pathPrefix.length();
    String remainder = path.substring( prefixLen );
    // Otherwise the prefix is swapped: "/a/b/s.css" with package "c.d" gives "/c/d/s.css".
    return contentPackagePrefix + remainder;
  } // end method

  /**
   * Get the content provider for the path
   * @param path the URL path
   * @return the content provider
   * @throws IOException if an I/O error occurs
   */
  public IContentProvider getContentProvider(String path)
      throws IOException {
    if ( matches( path ) == false ) {
      return null;
    } // end if
    // Strip out the prefix
    int prefixLen = pathPrefix.length();
    String remainder = path.substring( prefixLen );
    // A dot in the remainder marks a resource file. Without a dot, the remainder names a class.
    if ( remainder.indexOf('.') != -1 ) {
      // If there is a dot in the string, it's going to be
      // a class-path provider
      return getClassPathProvider(remainder);
    } else {
      // This is a class name.
      return getDynamicProvider(path, remainder);
    } // end else
  } // end getContentProvider

  private IContentProvider getClassPathProvider( String remainder )
      throws IOException {
    // One classpath provider is made lazily per extension and shared. The lock on this keeps a
    // second one from being made.
    synchronized ( this ) {
      if ( classPathProvider == null ) {
        classPathProvider = new ClasspathProvider( this.classLoader );
        classPathProvider.init( runtime );
      } // end if
    } // end
    // Make sure this is valid to attempt to load
    if ( validResourceName( remainder ) == false ) {
      return null;
    } // end if
    String resourcePath = contentPackagePrefix + remainder;
    if ( classLoader.getResource(resourcePath.substring(1)) == null ) {
      return null;
    } else {
      return classPathProvider;
    } // end else
  } // end method

  protected static final String[] VALID_SUFFIXES =
                new String[] { ".css",
                               ".png",  ".jpg",  ".gif",
                               ".xml",  ".xsl",  ".xsd",
                               ".htm",  ".html", ".txt"};
  private boolean validResourceName(String resourcePath) {
    resourcePath = resourcePath.toLowerCase();
    // This walks the suffixes backwards. The order does not change the result.
    for ( int i=VALID_SUFFIXES.length;i-->0;) {
      if ( resourcePath.endsWith( VALID_SUFFIXES[i] ) ) {
        return true;
      } // end if
    } // end for
    return false;
  } // end method

  private IContentProvider getDynamicProvider( String path,
                                               String remainder )
      throws IOException {
    // Results are cached per full path under the providers lock, including a "none" answer. A
    // build that throws leaves result null, so the path is then cached as NO_PROVIDER_AVAILABLE.
    // Only the first call sees the exception, and later calls return null.
    synchronized ( providers ) {
      Object result = providers.get( path );
      if ( result == NO_PROVIDER_AVAILABLE ) {
        return null;
      } else if ( result instanceof IContentProvider ) {
        return (IContentProvider)result;
      } // end else
      try {
        result = buildDynamicProvider(path, remainder);
        return (IContentProvider)result;
      } finally {
        // Set the result of attempted creation
        providers.put(path, result==null?NO_PROVIDER_AVAILABLE:result);
      } // end finally
    } // end sync block
  } // end method

  // Load the provider class.  Returns the content provider, or null
  // if this extension does not serve the path.  The cache in
  // getDynamicProvider stores either the provider or the
  // NO_PROVIDER_AVAILABLE flag.
  private IContentProvider buildDynamicProvider(String path,
                                                String remainder)
	      throws URLPluginException {
		// Determine the name of the dynamic object
    String className;
    if ( contentClassName != null ) {
      // May only instantiate one specific class instance
      // on a path match
		  if ( path.equals(pathClassName) == false ) {
			    return null;
		  } else {
			    className = contentClassName;
		  } // end else
		} else {
      // May map to any class in the content package
		  className = contentPackageName + "." +
			              remainder.replace('/','.');
		} // end else
    // Try to resolve a servlet class pointed to by the content class name
    try {
      Class c = classLoader.loadClass(className);
      // IContentProvider is checked first, so a class implementing both interfaces is used
      // directly and not wrapped as a servlet.
      if ( IContentProvider.class.isAssignableFrom(c)) {
        IContentProvider result = (IContentProvider)c.newInstance();
        result.init( runtime );
        return result;
      } else if ( IServlet.class.isAssignableFrom(c) ) {
        IContentProvider result = new CDServletContentProvider(c);
        result.init( runtime );
        return result;
      } else {
        throw new URLPluginException(
		        "Invalid content provider class: '" + className + "'");
      } // end else
    } catch ( URLPluginException upe ) {
      // This is thrown again as is, so the Throwable clause below does not replace its message.
      throw upe;
    } catch ( ClassNotFoundException cnfe ) {
      // File not found.
      throw new URLPluginException(
		"Missing content provider class: '" + className + "'");
    } catch ( Throwable t ) {
      // Any other failure, including errors from the class's constructor or init, becomes a
      // URLPluginException with no message.
      throw new URLPluginException();
    } // end catch
  } // end method

  private static final String PACKAGE_ATTR = "package";
  private static final String CLASS_ATTR = "class";

  /**
   * Compare this object to another instance for sort order.
   */
  public int compareTo(Object o) {
    ProviderExtension that = (ProviderExtension)o;
    // Longer prefix first
    int result = that.pathPrefix.length() - this.pathPrefix.length();
    if ( result != 0 ) return result;
    result = 0 - this.pathID.compareTo( that.pathID );
    if ( result != 0 ) return result;
    return this.pluginID.compareTo( that.pluginID );
  } // end method

} // end class
