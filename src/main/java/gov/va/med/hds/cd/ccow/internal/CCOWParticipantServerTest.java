/*
 * Integration tests that call the CCOW participant server over real HTTP. Each test registers a
 * mock participant, requests its URL with a method name in the query string, and checks both the
 * parsed reply and which mock method ran with which argument. The mock reads currentComplaint and
 * shouldThrowException from the enclosing test, so a test sets those fields before connecting. A
 * reply with status 200 is parsed into name/value pairs; any other status becomes a map holding
 * only the status code.
 */
package gov.va.med.hds.cd.ccow.internal;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class CCOWParticipantServerTest
	extends TestCase
{
	public CCOWParticipantServerTest(String name)
	{
		super(name);
	}
	
	/**
	 * Taken from getInstance once for each test object; setUp and tearDown register and remove the
	 * mock on it.
	 */
	protected CCOWParticipantServer server = CCOWParticipantServer.getInstance();
	protected MockParticipant participant;
	protected String participantURL;
	/**
	 * A clock value is used only as a distinctive number, so the tests can check that the server
	 * passes it to the mock unchanged.
	 */
	protected long coupon;
	/**
	 * Returned by the mock's contextChangesPending: null is expected to give decision "accept"
	 * with an empty reason, and a non-null value gives "conditional_accept" with this text as the
	 * reason.
	 */
	protected String currentComplaint;
	protected boolean shouldThrowException;

	/**
	 * The text holds characters that have meaning in query strings and markup, so the
	 * conditional-accept test checks that they come back unchanged after the round trip.
	 */
	private static final String MOCK_COMPLAINT = "This is a mock complaint. It contains special characters: (?&#/=<>)";

	protected void setUp()
	{
		participant = new MockParticipant();
		// The URL returned here is the base that performConnection adds its query to.
		participantURL = server.registerParticipant(participant);
		coupon = System.currentTimeMillis();
		shouldThrowException = false;
	}
	
	protected void tearDown()
	{
		server.unregisterParticipant(participant);
		participant = null;
	}
	
	/**
	 * Reads in chunks of 1024 bytes until read returns -1 and gathers them in memory; an empty
	 * stream gives an empty array. A failure on close is ignored because the data has already been
	 * read.
	 */
	private static byte[] slurpContents(java.io.InputStream in, boolean close)
		throws java.io.IOException
	{
		byte[] result = null;
		java.io.ByteArrayOutputStream slurpBuffer = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = in.read(buffer)) != -1) {
			slurpBuffer.write(buffer, 0, bytesRead);
		}
		result = slurpBuffer.toByteArray();
		if (close) {
			try { in.close(); } catch (java.io.IOException ioe) {}
		}
		return result;
	}
	
	/**
	 * Perform an HTTP connection to the Participant URL.
	 * @param args Additional arguments (e.g., "&method=ping")
	 * @return The result of the connection as a map (e.g., {STATUS=500})
	 */
	private Map performConnection(String args)
		throws java.io.IOException
	{
		// The args must start with "&": for example, "&method=ping" gives
		// "...?interface=ContextParticipant&method=ping".
		java.net.URL u = new java.net.URL(participantURL + "?interface=ContextParticipant" + args);
		java.net.URLConnection conn = u.openConnection();
		try {
			conn.connect();
			int status = ((java.net.HttpURLConnection)conn).getResponseCode();
			Map result = null;
			if (status != java.net.HttpURLConnection.HTTP_OK) {
				// If we received an error status, stash it for processing.
				result = new HashMap();
				result.put("STATUS", Integer.toString(status));
				// The error body is closed without being read; only the status code is kept, for
				// example {STATUS=500}.
				java.io.InputStream err = ((java.net.HttpURLConnection)conn).getErrorStream();
				if (err != null) {
					try { err.close(); } catch (java.io.IOException ioe) {}
				}
			} else {
				// No error condition, so parse the response.
				byte[] contents = slurpContents(conn.getInputStream(), true);
				// Decodes with the platform default charset.
				String reply = new String(contents);
				result = TinyWebServer.parseParams(reply);
			}
			return result;
		} finally {
			((java.net.HttpURLConnection)conn).disconnect();
		}
	}
	
	public void testContextChangesPendingAccept()
		throws java.io.IOException
	{
		currentComplaint = null;
		Map results = performConnection("&method=ContextChangesPending&contextcoupon="+Long.toString(coupon));
		// Exactly two entries, decision and reason; with no complaint the reason is expected as an
		// empty string, not absent.
		assertEquals(2, results.size());
		assertEquals("accept", results.get("decision"));
		assertEquals("", results.get("reason"));
		assertEquals(participant.lastMethodCalled, "contextChangesPending");
		assertEquals(participant.lastMethodArgument, coupon);
	}
	
	public void testContextChangesPendingConditionalAccept()
		throws java.io.IOException
	{
		currentComplaint = MOCK_COMPLAINT;
		Map results = performConnection("&method=ContextChangesPending&contextcoupon="+Long.toString(coupon));
		assertEquals(2, results.size());
		assertEquals("conditional_accept", results.get("decision"));
		assertEquals(MOCK_COMPLAINT, results.get("reason"));
		assertEquals(participant.lastMethodCalled, "contextChangesPending");
		assertEquals(participant.lastMethodArgument, coupon);
	}
	
	public void testContextChangesAccepted()
		throws java.io.IOException
	{
		Map results = performConnection("&method=ContextChangesAccepted&contextcoupon="+Long.toString(coupon));
		// Methods with no result should reply with no parameters, so the parsed map is empty.
		assertEquals(0, results.size());
		assertEquals(participant.lastMethodCalled, "contextChangesAccepted");
		assertEquals(participant.lastMethodArgument, coupon);
	}
	
	public void testContextChangesCanceled()
		throws java.io.IOException
	{
		Map results = performConnection("&method=ContextChangesCanceled&contextcoupon="+Long.toString(coupon));
		assertEquals(0, results.size());
		assertEquals(participant.lastMethodCalled, "contextChangesCanceled");
		assertEquals(participant.lastMethodArgument, coupon);
	}
	
	public void testCommonContextTerminated()
		throws java.io.IOException
	{
		Map results = performConnection("&method=CommonContextTerminated");
		assertEquals(0, results.size());
		assertEquals(participant.lastMethodCalled, "commonContextTerminated");
		// -1 is the mock's marker for a call with no coupon argument.
		assertEquals(participant.lastMethodArgument, -1L);
	}
	
	public void testPing()
		throws java.io.IOException
	{
		Map results = performConnection("&method=ping");
		assertEquals(0, results.size());
		assertEquals(participant.lastMethodCalled, "ping");
		assertEquals(participant.lastMethodArgument, -1L);
	}
	
	/**
	 * Verify that an exception thrown by the ping() method is properly handled.
	 */
	public void testPingException()
		throws java.io.IOException
	{
		// The mock throws before it records the call; the server is expected to answer with status
		// 500, which performConnection turns into a one-entry map.
		shouldThrowException = true;
		Map results = performConnection("&method=ping");
		assertEquals(1, results.size());
		assertNotNull(results.get("STATUS"));
		assertEquals("500", results.get("STATUS"));
	}

	/**
	 * An inner class that is not static, so it can read the enclosing test's complaint and
	 * exception flag at call time.
	 */
	private class MockParticipant
		implements SimpleCCOWParticipant
	{
		/** The most recently used method. */
		public String lastMethodCalled = null;
		/** The argument to the most recent method, if applicable. */
		public long lastMethodArgument = -1;
		
		public String contextChangesPending(long pendingContextCoupon)
		{
			lastMethodCalled = "contextChangesPending";
			lastMethodArgument = pendingContextCoupon;
			return CCOWParticipantServerTest.this.currentComplaint;
		}
		public void contextChangesAccepted(long newContextCoupon)
		{
			lastMethodCalled = "contextChangesAccepted";
			lastMethodArgument = newContextCoupon;
		}
		public void contextChangesCanceled(long canceledContextCoupon)
		{
			lastMethodCalled = "contextChangesCanceled";
			lastMethodArgument = canceledContextCoupon;
		}
		public void commonContextTerminated()
		{
			lastMethodCalled = "commonContextTerminated";
			lastMethodArgument = -1L;
		}
		public void ping()
		{
			// The check comes before the fields are updated, so a failing ping leaves the last
			// recorded call unchanged.
			if (shouldThrowException) {
				throw new RuntimeException();
			}
			lastMethodCalled = "ping";
			lastMethodArgument = -1L;
		}
	}
}
