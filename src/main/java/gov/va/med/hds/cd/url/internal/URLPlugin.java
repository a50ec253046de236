package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IContentProvider;
import gov.va.med.hds.cd.url.IURLPlugin;
import gov.va.med.hds.cd.url.URLPluginException;
import gov.va.med.hds.cd.url.internal.cdtp.Handler;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The URL plugin provides plugin-based client-server URL content.
 * Each provider extension is bound to a Java path or package and
 * performs URL content service for URLs under its domain of
 * responsibility.
 *
 */
public class URLPlugin implements IPlugin, IURLPlugin {

  private IRuntimeContext  runtime;
  private List             providerExtensions;

  /**
   * URLPlugin default constructor.
   */
  public URLPlugin() {
    super();
  } // end constructor

  /**
   * Start the plugin.
   * @param runtime the run-time context
   * @param plugin descriptor of this plugin
   * @throws Exception if the plugin cannot start.
   */
  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
      throws Exception {
    this.runtime = runtime;
    // The provider list must be built before the handler is installed, because the handler sends
    // URLs to openConnection.
    init();
    // Install the private URL handler
    Handler.install(runtime, this);
  } // end startup

  /**
   * Shutdown the plugin.
   * @throws Exception if the plugin cannot shut down.
   */
  public void shutdown()
      throws Exception {
    // No work for this plugin to perform
  } // end shutdown

  private void init() throws URLPluginException {
    IPluginRegistry pluginRegistry = runtime.getPluginRegistry();
    IConfigurationElement[] ce =
        pluginRegistry.getConfigurationElementsFor(
            "gov.va.med.hds.cd.url.contentProvider" );
    // Filter out non-maximum version content providers.
    Map maxVersions = getMaxVersions(ce);
    providerExtensions = new LinkedList();
    for ( int i=0;i<ce.length;i++ ) {
      if ( isMaxVersion(maxVersions, ce[i]) ) {
        providerExtensions.add(new ProviderExtension(runtime, ce[i]));
      } // end if
    } // end for
    // Sort most specific match first (longest prefix first)
    Collections.sort( providerExtensions );
    providerExtensions =
        Collections.unmodifiableList( providerExtensions );
  } // end init

  private boolean isMaxVersion( Map maxVersions,
                                IConfigurationElement ce ) {
    IPluginDescriptor plugin = ce.getDeclaringExtension().
                                  getDeclaringPluginDescriptor();
    String pluginID = plugin.getUniqueIdentifier();
    Version version = plugin.getVersion();
    Version maxVersion = (Version)maxVersions.get(pluginID);
    return version.isPerfect(maxVersion);
  } // end method

  private Map getMaxVersions(IConfigurationElement[] ce) {
    HashMap result = new HashMap();
    for ( int i=0;i<ce.length;i++ ) {
      IPluginDescriptor plugin = ce[i].getDeclaringExtension().
                                    getDeclaringPluginDescriptor();
      String pluginID = plugin.getUniqueIdentifier();
      Version version = plugin.getVersion();
      Version maxVersion = (Version)result.get(pluginID);
      // The first version seen for an ID is recorded, and only a greater version replaces it.
      if ( (maxVersion == null) ||
           version.isGreaterThan(maxVersion)) {
        result.put(pluginID, version);
      } // end if
    } // end for
    return result;
  } // end method

  /**
   * Get a URL connection for the given URL from the first matching
   * content provider.
   * @param u the URL to which the connection should be returned.
   * @return the connection to perform a send or receive exchange.
   * @throws IOException if an I/O error occurs.
   */
  public URLConnection openConnection(URL u) throws IOException {
    String path = u.getPath();
    // Collect the provider extensions matching the path.
    List possibleProviders = new LinkedList();
    // Matching extensions are kept in sorted order, which fixes the order in which they are tried.
    for ( Iterator i=providerExtensions.iterator();i.hasNext();) {
      ProviderExtension ext = (ProviderExtension)i.next();
      if ( ext.matches( path ) ) {
        possibleProviders.add(ext);
      } // end if
    } // end for
    IOException ioe = null;
    for ( Iterator i=possibleProviders.iterator();i.hasNext();) {
      try {
	      ProviderExtension ext = (ProviderExtension)i.next();
	      IContentProvider provider = ext.getContentProvider( path );
	      // A null provider means this extension does not serve the path, so the next one is
	      // tried.
	      if ( provider == null ) continue;
	      String pathID = ext.translatePathToID( path );
	      return provider.connect(runtime, u, pathID);
      } catch ( IOException ioException ) {
        // A failing extension does not end the search. Only the first exception is kept.
        if ( ioe == null ) ioe = ioException;
      } // end catch IOException
    } // end for loop
    // If every candidate failed, the first failure is reported. If none matched or all returned
    // null, the caller gets a "no provider" error.
    if ( ioe != null ) throw ioe;
    throw new URLPluginException(
        "No content provider exists for the URL " + u );
  } // end method

} // end class
