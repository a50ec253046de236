package gov.va.med.hds.cd.ccow.internal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Answers one HTTP request of a TinyWebServer: reads the request line and
 * headers, lets the subclass serve the request, answers 500 to anything the
 * subclass throws, and closes the connection.
 */
abstract class TinyWebThread extends Thread
{
	/**
	 * The request URI, with its query string.
	 */
	protected String path;

	/**
	 * Writes the reply (ISO-8859-1).
	 */
	protected Writer out;

	private Socket socket;

	/**
	 * @param clientSocket the accepted connection
	 */
	public TinyWebThread(Socket clientSocket)
	{
		super("TinyWebThread");
		this.socket = clientSocket;
	}

	/**
	 * Serves the request in <code>path</code>, writing the reply to <code>out</code>.
	 *
	 * @throws TinyWebThreadException after an error reply was sent
	 * @throws IOException if the connection fails
	 */
	public abstract void serviceRequest() throws TinyWebThreadException, IOException;

	/**
	 * Reads the request, serves it and closes the connection.
	 */
	public void run()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "ISO-8859-1"));
			String requestLine = in.readLine();
			// skip the headers
			String line;
			while ((line = in.readLine()) != null && line.length() > 0)
				;
			StringTokenizer st = new StringTokenizer(requestLine == null ? "" : requestLine);
			if (st.countTokens() >= 2)
			{
				st.nextToken();
				path = st.nextToken();
			}
			try
			{
				serviceRequest();
			}
			catch (TinyWebThreadException e)
			{
				// the error reply has been sent
			}
			catch (Exception e)
			{
				try
				{
					sendError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Internal Server Error", String.valueOf(e));
				}
				catch (TinyWebThreadException sent)
				{
					// the error reply has been sent
				}
			}
			out.flush();
		}
		catch (IOException e)
		{
			// connection lost: nothing more to do
		}
		finally
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Sends an error reply and ends the request.
	 *
	 * @param status the HTTP status code
	 * @param reason the reason phrase
	 * @param body the text of the reply
	 * @throws TinyWebThreadException always, once the reply is sent
	 * @throws IOException if the connection fails
	 */
	protected void sendError(int status, String reason, String body) throws TinyWebThreadException, IOException
	{
		String html = "<html><head><title>" + status + " " + reason + "</title></head><body>" + body + "</body></html>";
		sendHeaders(status, reason, "text/html; charset=iso-8859-1", html.length(), -1L);
		out.write(html);
		out.flush();
		throw new TinyWebThreadException(reason);
	}

	/**
	 * Writes the status line and headers of a reply.
	 *
	 * @param status the HTTP status code
	 * @param reason the reason phrase
	 * @param contentType the content type, or null
	 * @param length the content length, or -1 if unknown
	 * @param lastModified the modification time in milliseconds, or -1 if unknown
	 * @throws IOException if the connection fails
	 */
	protected void sendHeaders(int status, String reason, String contentType, int length, long lastModified) throws IOException
	{
		SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		out.write("HTTP/1.0 " + status + " " + reason + "\r\n");
		out.write("Server: TinyWebServer\r\n");
		out.write("Date: " + fmt.format(new Date()) + "\r\n");
		if (contentType != null)
			out.write("Content-Type: " + contentType + "\r\n");
		if (length >= 0)
			out.write("Content-Length: " + length + "\r\n");
		if (lastModified != -1L)
			out.write("Last-Modified: " + fmt.format(new Date(lastModified)) + "\r\n");
		out.write("Connection: close\r\n");
		out.write("\r\n");
	}
}
