package gov.va.med.hds.cd.url.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.url.IServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Servlet-based content plugin URLConnection implementation for
 * the URLPlugin extension.
 *
 */
public class CDServletURLConnection extends URLConnection {

  /** the servlet for this URL */
  private IServlet servlet;

  /** the servlet request data for a service request */
  private CDServletRequest request;

  /** the servlet response data from a service request */
  private CDServletResponse response;

  /**
   * clientInputStream holds the finished response bytes. clientOutputStream is either the pipe
   * into the servlet or a sink that discards bytes.
   */
  private InputStream  clientInputStream   = null;
  private OutputStream clientOutputStream  = null;
  private Map          responseHeaders     = null;
  private AsynchronousServerThread responseThread = null;

  /**
   * This holds a failure from the service thread. connect and the stream getters throw it again to
   * every later caller.
   */
  private IOException exceptionThrown      = null;

  /**
   * Create a new servlet URL Connection.
   * @param servlet the servlet for the URL connection
   * @param runtime the runtime context
   * @param url the url for the connection.
   * @param id the ruleized ID of the URL
   * @param extraPath extra portion of URL path if rooted above
   *        the servlet path
   * @param parameters parameters received with request
   */
  public CDServletURLConnection(IServlet servlet,
                                IRuntimeContext runtime,
                                URL url, String id,
                                String extraPath,
                                Map parameters) {
    super(url);
    this.servlet = servlet;
    this.request = new CDServletRequest(runtime, url, id,
                                        extraPath, parameters);
    this.response = null;
  } // end constructor

  /**
   * Connect to the content provider to issue the request.
   */
  public synchronized void connect() throws java.io.IOException {
    // If exception was thrown, re-throw the exception to caller
    if ( exceptionThrown != null ) throw exceptionThrown;
    // Perform connect only once
    if ( connected ) return;
    // With output enabled, the caller writes the body while the servlet reads it. The servlet
    // therefore runs on its own thread, because doing both on one thread would block once the
    // pipe's buffer fills.
    if ( getDoOutput() ) {
      // Perform asynchronous connect
      doAsynchronousConnect();
    } else {
      // Perform synchronous connect
      doSynchronousConnect();
    } // end else
    // Flag that we are connected now.
    connected = true;;
  } // end connect

  private void doAsynchronousConnect() throws java.io.IOException {

    // Make sure connect does not occur twice.
    if ( connected ) {
      throw new IllegalStateException( "cannot connect to content provider twice" );
    } // end if

    // Create an (async) piped input stream to feed output data
    // into the servlet
    PipedInputStream  pis = new PipedInputStream();
    // Bytes the caller writes to the pipe's write end become the request body seen by the servlet.
    PipedOutputStream pos = new PipedOutputStream( pis );
    this.clientOutputStream = pos;
    this.request.setInputStream( pis );

    // Start thread to run response data
    responseThread = new AsynchronousServerThread( getURL() );
    response = new CDServletResponse( responseThread.out, getURL() );
    responseThread.start();

  } // end method

  private void doSynchronousConnect() throws java.io.IOException {

    // Make sure connect does not occur twice.
    if ( connected ) {
      throw new IllegalStateException( "cannot connect to content provider twice" );
    } // end if

    // Get the output parameter data
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Perform the servlet request and store the response as a buffer.
    response = new CDServletResponse(out, getURL());
    // Here the servlet runs to completion before connect returns. The whole response is then
    // available as a byte buffer.
    service();
    this.clientInputStream =
        new ByteArrayInputStream( out.toByteArray() );
    // No body can be sent on this path, so writes to the output stream are discarded.
    this.clientOutputStream = NULL_OUTPUT_STREAM;

  } // end method

  private void service() throws IOException {
    try {
      // Closing the response in finally commits the headers even when the servlet throws. This
      // releases anyone blocked waiting for headers.
      servlet.service(request, response);
    } finally {
      // Always close the response, even if service failed.
      response.close();
    } // end finally
  } // end method

	/**
	 * Thread to service a servlet request with an open output stream.
	 * 
	 */
  private class AsynchronousServerThread
      extends Thread {

    private URL base;

    /** the buffer that receives the servlet's response body */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * Constructor.
     * @param base the base URL for redirects
     */
    public AsynchronousServerThread( URL base ) {
      this.base = base;
    } // end constructor

    /**
     * Run the service.
     */
    public void run() {
      try {
        // The response was created by connect before this thread started, so a header reader
        // always sees it.
        service();
        InputStream result =
            new ByteArrayInputStream(out.toByteArray());
        // The result is published under the connection's lock, and the waiter in getInputStream is
        // woken.
        synchronized ( CDServletURLConnection.this ) {
          // Stash the result
          clientInputStream = result;
          responseThread = null;
          CDServletURLConnection.this.notifyAll();
        } // end synch block
      } catch ( IOException ioe ) {
        // The failure is published the same way, so a waiting reader wakes and throws it instead
        // of returning null.
        synchronized ( CDServletURLConnection.this ) {
          // Stash the failure and release any waiting reader
          exceptionThrown = ioe;
          responseThread = null;
          CDServletURLConnection.this.notifyAll();
        } // end synch block
      } catch ( RuntimeException re ) {
        IOException wrapped = new IOException( String.valueOf( re ) );
        wrapped.initCause( re );
        synchronized ( CDServletURLConnection.this ) {
          // Stash the failure and release any waiting reader
          exceptionThrown = wrapped;
          responseThread = null;
          CDServletURLConnection.this.notifyAll();
        } // end synch block
      } // end catch IOException
    } // end method run

  } // end class AsynchronousServerThread

  /**
   * Return the input stream containing the response from
   * the content provider.
   */
  public synchronized InputStream getInputStream() throws java.io.IOException {
    // If exception was thrown, re-throw the exception to caller
    if ( exceptionThrown != null ) throw exceptionThrown;
    // Make sure connection was done previously, if not, connect.
    if ( connected == false ) connect();
    // Close the output stream if it was used
    if ( clientOutputStream != null ) {
      // Closing the pipe gives the servlet end-of-stream on its body, which lets it finish. This
      // must happen before waiting for the response.
      try { clientOutputStream.close(); }
      catch ( IOException ioe ) {} // just in case
    }  // end if
    // Wait for the response data conversion if it exists
    while ( responseThread != null ) {
      // wait releases this lock, which lets the service thread enter its synchronized block and
      // publish its result.
      try { this.wait(); }
      catch ( InterruptedException ie ) {}
    } // end if
    // The service thread may have failed while we waited
    if ( exceptionThrown != null ) throw exceptionThrown;
    return clientInputStream;
  } // end method

  /**
   * Return the output stream associated with the request.
   */
  public synchronized OutputStream getOutputStream() throws java.io.IOException {
    // If exception was thrown, re-throw the exception to caller
    if ( exceptionThrown != null ) throw exceptionThrown;
    // Make sure connection was done previously, if not, connect.
    if ( connected == false ) connect();
    // Return the client stream
    return clientOutputStream;
  } // end method

  /**
   * Return the response header for the given field.
   */
  public String getHeaderField( String name ) {
    if ( connected == false ) {
      try { this.connect();
      } catch ( IOException ioe ) {
        exceptionThrown = ioe;
      } // end catch IOException
    } // end if
    if ( responseHeaders == null ) {
      // This blocks until the servlet commits the headers. The map is then kept for later lookups.
      responseHeaders = response.getResponseHeaders();
    } // end if
    // The name is lower-cased to match how setHeader stores names.
    return (String)responseHeaders.get( name.toLowerCase() );
  } // end method

  /**
   * This sink discards every byte. One shared instance serves all connections.
   */
  private static class NullOutputStream extends OutputStream {
    public void write(int b) throws IOException {
      // Do nothing
    } // end method
  } // end class

  private static final OutputStream NULL_OUTPUT_STREAM =
      new NullOutputStream();

} // end class
