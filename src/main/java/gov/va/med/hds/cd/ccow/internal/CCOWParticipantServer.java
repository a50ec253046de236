package gov.va.med.hds.cd.ccow.internal;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 *  Handles HTTP requests for interfaces supported by participants in the CCOW
 *  enterprise.
 */
class CCOWParticipantServer extends TinyWebServer
{
	private final SecureRandom idGenerator = new SecureRandom();

	protected class CCOWParticipantServerThread extends TinyWebThread
	{
		public CCOWParticipantServerThread(Socket clientSocket)
		{
			super(clientSocket);
			this.setDaemon(true);
		}

		public void serviceRequest() throws TinyWebThreadException, IOException
		{
			// A valid path has the form /<id>?<query>, for example
			// "/a3f?interface=ContextParticipant&method=Ping".
			if ((path == null) || (path.length() == 0) || (path.charAt(0) != '/'))
				badRequest();
			int queryPos = path.indexOf('?');
			// Below 2 rejects both a missing '?' (-1) and an empty ID ("/?..." gives 1).
			if (queryPos < 2)
				badRequest();

			// get the agent
			String id = path.substring(1, queryPos);
			SimpleCCOWParticipant p = CCOWParticipantServer.this.getParticipant(id);
			if (p == null)
				this.sendError(HttpURLConnection.HTTP_NOT_FOUND, "Not Found", "No such participant.");

			// get the method and parameters
			String query = path.substring(queryPos + 1);
			if (query.length() == 0)
				badRequest();

			// parseQuery returns null only for an empty query; otherwise names come back
			// lower-cased.
			Map params = parseQuery(query);
			if (params == null)
				badRequest();
			String interfaceName = (String)params.get("interface");
			// A missing interface parameter is null, which equalsIgnoreCase treats as a mismatch.
			if (! ("ContextParticipant".equalsIgnoreCase(interfaceName)))
				badRequest();
			String method = (String)params.get("method");
			if (method == null)
				badRequest();

			// Method names match without regard to case; an unrecognized one writes nothing before
			// the flush.
			if (method.equalsIgnoreCase("ContextChangesPending"))
				doContextChangesPending(p, params);
			else if (method.equalsIgnoreCase("ContextChangesAccepted"))
				doContextChangesAccepted(p, params);
			else if (method.equalsIgnoreCase("ContextChangesCanceled"))
				doContextChangesCanceled(p, params);
			else if (method.equalsIgnoreCase("CommonContextTerminated"))
				doCommonContextTerminated(p, params);
			else if (method.equalsIgnoreCase("Ping"))
				doPing(p, params);
			out.flush();
		}

		protected void badRequest() throws TinyWebThreadException, IOException
		{
			this.sendError(HttpURLConnection.HTTP_BAD_REQUEST, "Bad Request", "No request found.");
		}

		/**
		 * Names are lower-cased, values kept as decoded. A token with no '=' maps to "true", a
		 * token starting with '=' is dropped, and a later duplicate name overwrites an earlier
		 * one. For example, "a=1&b&=x" gives {a=1, b=true}.
		 */
		protected Map parseQuery(String query)
		{
			if ((query == null) || (query.length() == 0))
				return null;
			if (query.charAt(0) == '?')
				query = query.substring(1);
			Map parameters = new HashMap();
			StringTokenizer params = new StringTokenizer(query, "&");
			while (params.hasMoreTokens())
			{
			    String param = params.nextToken();
				int equalsPos = param.indexOf('=');
				try
				{
					// A name that fails to decode makes toLowerCase throw, so that token is
					// skipped; a value that fails to decode is stored as null.
					if ((equalsPos == 0) || (param.length() == 0))
						continue;
				    else if (equalsPos == -1)
					    parameters.put(urlDecode(param).toLowerCase(), "true");
				    else
				    {
						String name = urlDecode(param.substring(0, equalsPos));
						String val = CCOWParticipantServer.urlDecode(param.substring(equalsPos + 1));
				        parameters.put(name.toLowerCase(), val);
					}
				}
				catch (Exception e)
				{
					// skip this one
					System.err.println("Malformed query parameter: " + param);
				}

			}
			return parameters;
		}

		protected void sendResponse(String body) throws IOException
		{
			this.sendHeaders(HttpURLConnection.HTTP_OK, "OK", "text/plain; charset=iso-8859-1", body.length(), -1L);
			out.write(body);
			out.flush();
		}

		/**
		 * The coupon is the decimal long in "contextcoupon". A missing or non-numeric value goes
		 * to badRequest, and -1 is returned only if that call returns.
		 */
		protected long getCoupon(Map params) throws TinyWebThreadException, IOException
		{
			try
			{
				String couponStr = (String)params.get("contextcoupon");
				return Long.parseLong(couponStr);
			}
			catch (Exception ioe)
			{
				this.badRequest();
			}
			return -1;
		}

		protected void doContextChangesPending(SimpleCCOWParticipant p, Map params) throws TinyWebThreadException, IOException
		{
			String response = p.contextChangesPending(this.getCoupon(params));
			// The interface allows null for accept; an empty string is treated the same. A reason
			// such as "unsaved note" is sent as "reason=unsaved+note".
			if ((response == null) || (response.length() == 0))
				sendResponse("decision=accept&reason=");
			else
				sendResponse("decision=conditional_accept&reason=" + CCOWParticipantServer.urlEncode(response));
		}

		protected void doContextChangesAccepted(SimpleCCOWParticipant p, Map params) throws TinyWebThreadException, IOException
		{
			p.contextChangesAccepted(this.getCoupon(params));
			sendResponse("");
		}

		protected void doContextChangesCanceled(SimpleCCOWParticipant p, Map params) throws TinyWebThreadException, IOException
		{
			p.contextChangesCanceled(this.getCoupon(params));
			sendResponse("");
		}

		protected void doCommonContextTerminated(SimpleCCOWParticipant p, Map params) throws TinyWebThreadException, IOException
		{
			p.commonContextTerminated();
			sendResponse("");
		}

		protected void doPing(SimpleCCOWParticipant p, Map params) throws TinyWebThreadException, IOException
		{
			p.ping();

			// if we made it here, the ping succeeded
			sendResponse("");
		}
	}

	/**
	 * Returns null instead of throwing if encoding fails.
	 */
	protected static String urlEncode(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns null instead of throwing, for example on a malformed % escape.
	 */
	protected static String urlDecode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return null;
		}
	}

	protected TinyWebThread createThread(Socket clientSocket)
	{
		return new CCOWParticipantServerThread(clientSocket);
	}

	protected Hashtable participants = new Hashtable();

	private String baseURL;

	private CCOWParticipantServer() throws IOException
	{
		// calcBaseURL reads the bound port from serverSocket, so it must run after super and
		// before start lets requests in.
		super(0, true);
		this.calcBaseURL();
		this.setDaemon(true);
		this.start();
	}

	private static CCOWParticipantServer INSTANCE = null;

	public static CCOWParticipantServer getInstance()
	{
		return INSTANCE;
	}

	/**
	 * If construction fails, INSTANCE stays null and getInstance returns null to every caller.
	 */
	static
	{
		try
		{
			INSTANCE  = new CCOWParticipantServer();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			INSTANCE = null;
		}
	}

	private void calcBaseURL() throws IOException
	{
		StringBuffer result = new StringBuffer();
		result.append("http://");
		result.append(InetAddress.getLocalHost().getHostAddress());
		result.append(":");
		result.append(this.serverSocket.getLocalPort());
		result.append("/");
		this.baseURL = result.toString();
	}

	/**
	 *  Associates this SimpleCCOWParticipant with some URL exposed on the HTTP
	 *  server, such that its CCOW-enabled functionality can be accessed
	 *  remotely via a path relative to the returned URL.
	 *
	 *  @param p  the participant to be exposed
	 *  @return  the URL at which the participant can be contacted remotely
	 *     via the HTTP server
	 */
	public String registerParticipant(SimpleCCOWParticipant p)
	{
		// The lookup and insert share one lock, so registering the same participant twice returns
		// its existing URL.
		synchronized (participants)
		{
			// see if it's already registered
			String result = getParticipantURL(p);
			if (result != null)
				return result;

			// generate an ID for this agent
			String id =  newParticipantID();
			participants.put(id, p);
			return buildParticipantURL(id);
		}
	}

	/**
	 * Must be called while holding the participants lock; it retries on a collision. Hex output
	 * drops leading zeros, so IDs run up to 32 digits.
	 */
	private String newParticipantID()
	{
		String id;
		do
		{
			id = new BigInteger(128, idGenerator).toString(16);
		}
		while (participants.containsKey(id));
		return id;
	}

	/**
	 *  Unregisters the specified particpant from the HTTP communication
	 *  interface.
	 *
	 * @param p  the participant to unregister
	 */
	public void unregisterParticipant(SimpleCCOWParticipant p)
	{
		// Unregistering a participant that was never registered does nothing.
		synchronized (participants)
		{
			String participantID = getParticipantID(p);
			if (participantID != null)
				participants.remove(participantID);
		}
	}

	/**
	 *  Get the base URL for this participant's communication interface, from
	 *  which the necessary protocol interfaces can be instantiated.
	 *
	 * @param p  the participant
	 * @return  the base URL, or <CODE>null</CODE> if the participant has not yet
	 *     been registered with the server
	 */
	public String getParticipantURL(SimpleCCOWParticipant p)
	{
		String participantID = getParticipantID(p);
		if (participantID == null)
			return null;
		return buildParticipantURL(participantID);
	}

	/**
	 *  Constructs the URL that represents the specified participant. Does not
	 *  verify that the participant has actually been registered with the
	 *  server.
	 *
	 * @param id  the participant's internal ID
	 * @return  the URL that can be used to contact the participant
	 */
	protected String buildParticipantURL(String id)
	{
		return baseURL + id;
	}

	/**
	 * @param p  the participant to lookup
	 * @return  the participant ID, or <CODE>null</CODE> if the participant
	 *     has not been registered with the server
	 */
	protected String getParticipantID(SimpleCCOWParticipant p)
	{
		// Linear scan matching by identity, not equals(); Hashtable's own locking is reentrant
		// under this lock.
		synchronized (participants)
		{
			Iterator i = participants.entrySet().iterator();
			Map.Entry e;
			do
			{
				if (!i.hasNext())
					return null;
				e = (Map.Entry)i.next();
			}
			while (e.getValue() != p);

			return (String)e.getKey();
		}
	}

	/**
	 * @param id  the participant's ID
	 * @return  the associated participant, or <CODE>null</CODE> if the
	 *     id does not represent one
	 */
	protected SimpleCCOWParticipant getParticipant(String id)
	{
		synchronized (participants)
		{
			return (SimpleCCOWParticipant)participants.get(id);
		}
	}

}
