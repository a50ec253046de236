package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServletRequest;
import gov.va.med.hds.util.io.HTMLUtil;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Servlet request data for a servlet-based content plugin
 * connection.
 *
 */
public class CDServletRequest implements IServletRequest {

  /** the runtime context */
  private IRuntimeContext runtimeContext;

  /** the url connecting to the servlet */
  private URL url;

  /** the ruleized ID of the URL */
  private String id;

  /** extra portion of URL path if rooted above the servlet */
  private String extraPath;

  /** parameters received with request */
  private Map parameters;

  /** input stream for the request body if applicable */
  private InputStream requestBody;

  /**
   * Create a new servlet request.
   * @param runtimeContext the current runtime context
   * @param url the url for the connection.
   * @param id the ruleized ID of the URL
   * @param path path extra portion of URL path if rooted above
   *        the servlet path
   * @param parameters parameters received with request
   */
  public CDServletRequest(IRuntimeContext runtimeContext,
                          URL url, String id,
                          String path, Map parameters) {
    this.runtimeContext = runtimeContext;
    this.url = url;
    this.id = id;
    this.extraPath = path;
    // A null map becomes an empty map, so the parameter lookups never meet a null map.
    if (parameters == null) {
      this.parameters = Collections.EMPTY_MAP;
    } // end if
    else {
      this.parameters = parameters;
    } // end else
    requestBody = null;
  } // end constructor

  /**
   * Return the active runtime context
   * @return the active runtime context
   */
  public IRuntimeContext getRuntimeContext() {
    return runtimeContext;
  } // end method

  /**
   * Return the URL connecting to the servlet
   * @return The URL connecting to the servlet
   */
  public URL getURL() {
    return url;
  } // end method getURL

  /**
   * Return the ruleized ID of this URL
   * @return The ruleized ID of this URL
   */
  public String getID() {
    return id;
  } // end method getID

  /**
   * Return extra portion of URL if rooted above servlet.
   * @return the extra portion of URL path if rooted above servlet
   */
  public String getExtraPath() {
    return extraPath;
  } // end method

  /**
   * Return the parameter map
   * @return parameter map
   */
  public Map getParameters() {
    return parameters;
  } // end method

  /**
   * Return the named parameter
   * @param name parameter name
   * @return parameter value or null if not found
   */
  public String getParameter( String name ) {
    // Plain parameters must map to a String. A list value under the same name would fail the cast.
    return (String)parameters.get( name );
  } // end method

  /**
   * Return the list of values stored for the named list parameter.
   * @param name parameter name
   * @return array of strings
   */
  public String[] getParameterList( String name ) {
    // List parameters are stored under the name plus "[]", so "ids" looks up "ids[]". The stored
    // value must be a String[].
    String[] result = (String[])parameters.get( name + "[]" );
    if ( result == null ) {
      // A shared zero-length array is returned for missing lists. Since it has no elements,
      // sharing it is harmless.
      return EMPTY_STRING_ARRAY;
    } else {
      return result;
    } // end else
  } // end method

  private static final String[] EMPTY_STRING_ARRAY = new String[0];

  /**
   * Get input stream associated with content request
   * @return input stream or null if none
   * @throws IOException in case of failure
   */
  public InputStream getInputStream() throws IOException {
    return requestBody;
  } // end method

  /**
   * Set the input stream associated with the content request
   * @param in the request body
   */
  void setInputStream( InputStream in ) {
    // This is package-private. The connection sets it to the pipe's read end only for output
    // connections, so the stream stays null otherwise.
    requestBody = in;
  } // end method

  /**
   * Parse the request body into name/value pairs.
   * @throws IOException in case of parse failure
   */
  public void parsePostedFormData() throws IOException {
    InputStream in = getInputStream();
    if ( in == null ) {
      // No content
      return;
    } // end if
    // Load body into memory... it should be small/form data.
    String body = new String(
                StreamUtilities.convertStreamToByteArray( in ));
    // The current map is copied, not changed, so the map passed to the constructor is left
    // untouched. Posted values replace query values with the same name.
    Map newParams = new HashMap( parameters );
    newParams.putAll( HTMLUtil.parseQueryParameters( body ));
    // Activate the new parameter mapping
    parameters = Collections.unmodifiableMap( newParams );
  } // end method

} // end class
