package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.url.IServletResponse;
import gov.va.med.hds.cd.url.ServletWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Servlet URL Connection Response Data.
 *
 */
public class CDServletResponse implements IServletResponse {

  /** the output stream to which the response is written */
  private OutputStream outputStream;

  /** the writer to which an response is written */
  private ServletWriter writer;

  /** the HashMap of response headers */
  private HashMap responseHeaders;

  /** true to indicate headers are committed */
  private volatile boolean headersDone;

  /**
   * Base URL to resolve redirects.
   */
  private URL base;

  /**
   * Create a new instance of the CDServletResponse.
   * @param out the output stream to which the response is written
   * @param base the base URL to use for resolving redirects
   */
  public CDServletResponse(OutputStream out, URL base) {
    this.outputStream = out;
    this.writer = null;
    responseHeaders = new HashMap();
    headersDone = false;
    this.base = base;
    // Every response starts as "text/html". The servlet may change it until the headers are
    // committed.
    this.setContentType("text/html");
  } // end constructor

  /**
   * Return the output stream to which the response is written.
   * @return the output stream to which the response is written
   */
  public OutputStream getOutputStream() {
    return outputStream;
  } // end method

  /**
   * Return a writer to which a response is written.
   * Note that you cannot access both the output stream and the
   * writer.  You must use one or the other.  Attempts to access
   * both the writer and the output stream may result in undefined
   * behavior.
   * @return a writer to which a response is written.
   */
  public ServletWriter getWriter() {
    if ( this.writer == null ) {
      // The writer is made lazily and only once. close uses its presence to decide whether to
      // flush the writer or the raw stream.
      this.writer = new ServletWriter(this.getOutputStream());
    } // end if
    return writer;
  } // end method

  /**
   * Close the response data output.
   */
  synchronized void close() throws IOException {
    // Closing always commits the headers, so a reader blocked in getResponseHeaders is released
    // even if the servlet never committed them.
    if(headersDone == false) {
      // Force headers commit if not done yet.
      this.commitHeaders();
    } // end if
    // Close writer if it was used
    if ( writer != null ) {
      writer.flush();
      writer.close();
    } else {
      outputStream.flush();
      outputStream.close();
    } // end if
  } // end method

  /**
   * Wait until the headers are committed, then return them.
   * @return Map of response headers
   */
  synchronized Map getResponseHeaders() {
    // Wait for headers to be committed.
    while(headersDone == false) {
      // Interrupts are ignored, and the loop re-checks the flag after each wakeup. The live map is
      // returned, but setHeader refuses changes after commit, so it no longer changes.
      try { this.wait();
      } catch ( InterruptedException ie ) {
        // Try again
      }
    } // end while
    // Return the response header map
    return responseHeaders;
  } // end method

  /**
   * Set the content type for the response.
   * @param type content type
   */
  public void setContentType(String type) {
    setHeader( "content-type", type );
  } // end method

  /**
   * Set the servlet response header.
   * @param name header name
   * @param value header value
   */
  public void setHeader( String name, String value ) {
    // headersDone is volatile, so this check, made without the lock, sees a commit made on another
    // thread.
    if ( headersDone ) {
      throw new IllegalStateException(
          "Response headers already committed" );
    } // end if
    // Names are stored in lower case, and getHeaderField lower-cases its lookup too, so header
    // names match regardless of case.
    responseHeaders.put( name.toLowerCase(), value );
  } // end method

  /**
   * Commit headers and cause any blocked header requests to
   * fire.
   */
  synchronized public void commitHeaders() {
    headersDone = true;
    this.notifyAll();
  } // end method

  /**
   * Perform facade redirect to URI.  This would be used to perform
   * local redirection within the set of content providers.
   * @param location URI to redirect to, relative to the base URL
   */
  public void performInternalRedirect( String location )
      throws IllegalStateException, IOException {
    if ( headersDone ) {
      throw new IllegalStateException( "Headers already committed" );
    } // end if
    // The location is resolved against the base, so base ".../a/b/Page" with "c.html" gives
    // ".../a/b/c.html".
    URL u = new URL( base, location );
    URLConnection conn = u.openConnection();
    conn.connect();
    setContentType( conn.getContentType() );
    // Headers are committed before the body is copied, so waiting header readers can proceed while
    // the copy runs.
    commitHeaders();
    InputStream in = conn.getInputStream();
    try {
      byte[] buf = new byte[2048];
      int bytesRead;
      // The body is copied in 2048-byte chunks until the end of the stream.
      while ( (bytesRead = in.read( buf )) > 0 ) {
        outputStream.write( buf, 0, bytesRead );
      } // end while
    } finally {
      in.close();
    } // end try
  } // end method

} // end class
