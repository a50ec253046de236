package gov.va.med.hds.cd.ccow.internal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A very small HTTP server: one thread accepts connections and hands each to
 * a TinyWebThread made by the subclass.
 */
abstract class TinyWebServer extends Thread
{
	/**
	 * The listening socket; its local port tells where the server can be reached.
	 */
	protected ServerSocket serverSocket;

	/**
	 * Opens the listening socket. The accept loop runs once start() is called.
	 *
	 * @param port the port to listen on, 0 for any free port
	 * @param daemon true if the accepting thread should not keep the JVM alive
	 * @throws IOException if the socket cannot be opened
	 */
	public TinyWebServer(int port, boolean daemon) throws IOException
	{
		super("TinyWebServer");
		serverSocket = new ServerSocket(port);
		setDaemon(daemon);
	}

	/**
	 * Makes the thread that will answer one connection.
	 *
	 * @param clientSocket the accepted connection
	 * @return the (not yet started) thread
	 */
	protected abstract TinyWebThread createThread(Socket clientSocket);

	/**
	 * Accepts connections until the socket is closed.
	 */
	public void run()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				createThread(serverSocket.accept()).start();
			}
			catch (IOException e)
			{
				if (serverSocket.isClosed())
					break;
			}
		}
	}

	/**
	 * Parses a query or form string <code>[?]name=value&amp;name2=value2</code>.
	 * Names and values are URL-decoded (UTF-8); the case of names is kept; a name
	 * with no '=' or nothing after it maps to "".
	 *
	 * @param query the string, may be null
	 * @return the parameters (empty for a null or empty string)
	 */
	public static Map parseParams(String query)
	{
		Map result = new HashMap();
		if (query == null)
			return result;
		if (query.startsWith("?"))
			query = query.substring(1);
		StringTokenizer st = new StringTokenizer(query, "&");
		while (st.hasMoreTokens())
		{
			String param = st.nextToken();
			int eq = param.indexOf('=');
			String name = (eq == -1) ? param : param.substring(0, eq);
			String value = (eq == -1) ? "" : param.substring(eq + 1);
			if (name.length() == 0)
				continue;
			result.put(decode(name), decode(value));
		}
		return result;
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return s;
		}
		catch (IllegalArgumentException e)
		{
			return s;
		}
	}
}
