/*
 * Exercises cdtp URLs through java.net.URL and URLConnection: resolving relative references,
 * reading plain content and classpath resources, and driving the servlet fixtures in this package
 * with plain reads or POSTed form bodies. Before each test, setUp parses registry.xml and loads
 * the mock plugin. Each test then opens a URL under BASE and compares what it reads, and sometimes
 * the content type, with one of three things: the servlet constants, the URL's own text, or the
 * registry.xml resource beside this class.
 */
package gov.va.med.hds.cd.url.test;

import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class ContentProviderTest extends RuntimeTestCase {

	static final String BASE = "cdtp:///gov/va/med/hds/cd/url/test";
	static final String URL1 = BASE + "/Dummy?some&query=string";
	static final String URL2 = BASE + "/registry.xml";
	static final String URL3 = BASE + "/DummyContentProvider?foo=bar";
	
	public static final String SYNC_SERVLET_URL = BASE + 
		"/DummyServletProvider";
	
	public static final String ASYNC_SERVLET_URL = BASE + 
		"/DummyServletProvider?async";
	
	public static final String SYNC_SERVLET_URL2 = BASE + 
		"/SyncDummyServlet";
	
	public static final String ASYNC_SERVLET_URL2 = BASE +	
		"/AsyncDummyServlet";
		
	static final String ECHO_SERVLET_URL = BASE + "/AsyncEchoServlet";
	
	static final int ECHO_LENGTH = 10000;
	
	/**
	 * Holds 26 + 26 + 10 + 2 = 64 characters, so a six-bit mask always yields a valid index. Every
	 * character passes through form encoding unchanged, so the posted echo value needs no
	 * escaping.
	 */
	static final String ECHO_CHARS = 
		"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789._";
	
	/**
	 * Creates a test case with the given name.
	 *
	 * @param arg0 the name of the test case
	 */
	public ContentProviderTest(String arg0) 
		throws PluginStartupException, PluginNotFoundException
	{
		super(arg0);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception 
	{
		super.setUp();
		
		parseRegistryResource("registry.xml");
		
		try {
			// A PluginStartupException is swallowed so setUp still completes, but a
			// PluginNotFoundException is not caught and fails the test.
			getRuntime().getPluginInstance("gov.va.med.hds.cd.url.test.mockplugin");
		} catch (PluginStartupException e) {		
		
		}
	}

	public void testParseURL() throws IOException {
		URL base = new URL(URL1);
		// Standard relative resolution replaces the last segment and drops the query:
		// ".../test/Dummy?some&query=string" becomes ".../test/registry.xml", which is exactly
		// URL2.
		URL derived = new URL(base, "registry.xml");
		URL expected = new URL(URL2);
		assertEquals(expected.toString(), derived.toString());
	}
	
	public void testURLConnection() throws IOException {
		URL u = new URL(URL1);
		URLConnection conn = u.openConnection();
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		// The body is expected to be the full URL text, query included.
		assertEquals(u.toString(), result);
	}
	
	public void testClasspathConnection() throws IOException {
		URL u = new URL(URL2);
		URLConnection conn = u.openConnection();
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		// The expected text is the raw resource next to this class, so the cdtp URL must serve the
		// classpath file byte for byte.
		String expected = new String(
			StreamUtilities.convertStreamToByteArray(
				getClass().getResourceAsStream("registry.xml"), true));
		assertEquals(expected, result);
	}

	public void testPluginVersioning() throws IOException {
		URL u = new URL(URL3);
		URLConnection conn = u.openConnection();
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		assertEquals(u.toString(), result);
	}
	
	/**
	 * Tests a synchronous implementation of CDServletContentProvider.  The 
	 * method openConnection is not overridden, calling instead to 
	 * createServlet.
	 */
	public void testSyncServletProvider() throws IOException {
		URL u = new URL(SYNC_SERVLET_URL);
		URLConnection conn = u.openConnection();
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		// No "async" parameter is present, so DummyServletProvider hands the request to
		// SyncDummyServlet.
		assertEquals(SyncDummyServlet.EXPECTED_OUTPUT, result);
		assertEquals(SyncDummyServlet.EXPECTED_CONTENT_TYPE, 
			conn.getContentType());
	}
	
	/**
	 * Tests an asynchronous implementation of CDServletContentProvider.  The 
	 * method openConnection is not overridden, calling instead to 
	 * createServlet.
	 */
	public void testAsyncServletProvider() throws IOException {
		// The bare "async" flag must reach createServlet as a non-null map entry, or the
		// synchronous servlet would answer and both assertions would fail.
		URL u = new URL(ASYNC_SERVLET_URL);
		URLConnection conn = u.openConnection();
		conn.setDoOutput(true); // we want to POST form data to this servlet
		
		// post some dummy FORM data in the body
		conn.getOutputStream().write("body=TheBody".getBytes());
		// The posted "body=TheBody" matches the check in AsyncDummyServlet; any other body makes
		// it throw "body missing" instead of writing output.
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		assertEquals(AsyncDummyServlet.EXPECTED_OUTPUT, result);
		assertEquals(AsyncDummyServlet.EXPECTED_CONTENT_TYPE, 
				conn.getContentType());
	}
	
	/**
	 * Tests that we can call a synchronous servlet directly over the 
	 * resolvable protocol.
	 */
	public void testSyncServlet() throws IOException {
		URL u = new URL(SYNC_SERVLET_URL2);
		URLConnection conn = u.openConnection();
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		assertEquals(SyncDummyServlet.EXPECTED_OUTPUT, result);
		assertEquals(SyncDummyServlet.EXPECTED_CONTENT_TYPE, 
			conn.getContentType());
	}
	
	/**
	 * Tests that we can call an asynchronous servlet directly over the 
	 * resolvable protocol.
	 */
	public void testAsyncServlet() throws IOException {
		URL u = new URL(ASYNC_SERVLET_URL2);
		URLConnection conn = u.openConnection();
		conn.setDoOutput(true); // we want to POST form data to this servlet
		
		// post some dummy FORM data in the body
		conn.getOutputStream().write("body=TheBody".getBytes());
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		assertEquals(AsyncDummyServlet.EXPECTED_OUTPUT, result);
		assertEquals(AsyncDummyServlet.EXPECTED_CONTENT_TYPE, 
				conn.getContentType());
	}
	
	public void testServletClasspathConnection()
		throws IOException
	{
		URL base = new URL(ASYNC_SERVLET_URL2);
		// Resolves to the same path as URL2, showing that a sibling of a servlet path is served as
		// a classpath resource, not by the servlet.
		URL u = new URL(base, "registry.xml");
	
		URLConnection conn = u.openConnection();
		String result = new String(
			StreamUtilities.convertStreamToByteArray(conn.getInputStream()));
		String expected = new String(
			StreamUtilities.convertStreamToByteArray(
				getClass().getResourceAsStream("registry.xml"), true));
		assertEquals(expected, result);
	}

	public void testPostServlet() 
		throws IOException
	{
		URL u = new URL(ECHO_SERVLET_URL);
		URLConnection conn = u.openConnection();
		
		// create a long string of text to pass to the echo servlet
		
		StringBuffer buf = new StringBuffer();
		Random r = new Random();
		int i = ECHO_LENGTH;
		while(i-- > 0)	{
			// The mask keeps only the low six bits, giving 0 to 63 even for negative nextInt
			// values, so each of the 64 characters is equally likely.
			buf.append(ECHO_CHARS.charAt(r.nextInt() & 0x003F));
		}
		String originalContent = buf.toString();
		
		conn.setDoOutput(true);
		PrintWriter out = 
			new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
		// "%2f" decodes to "/", so the servlet receives "application/octet-stream" and echoes it
		// as the content type.
		out.print("contentType=application%2foctet-stream&echo=");
		out.print(originalContent);
		// The PrintWriter and OutputStreamWriter buffer characters; flushing pushes all 10000 into
		// the connection's stream so the servlet does not see a truncated echo value.
		out.flush();
		out.close();
				
		String contentType = conn.getContentType();
		assertEquals("application/octet-stream", contentType);
		String contentReturned =
			new String(
				StreamUtilities.convertStreamToByteArray(
					conn.getInputStream()));
		
		assertEquals(originalContent, contentReturned);
	}
}
