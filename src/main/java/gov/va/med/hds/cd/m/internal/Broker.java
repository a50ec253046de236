package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallException;
import gov.va.med.hds.cd.m.ConnectException;
import gov.va.med.hds.cd.m.CreateException;
import gov.va.med.hds.cd.m.IBroker;
import gov.va.med.hds.cd.m.SetContextException;
import gov.va.med.hds.cd.m.internal.broker.jni.COMException;
import gov.va.med.hds.cd.m.internal.broker.jni.Connector;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.util.DisposeException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Generic Broker for jobs that need to call VistA Broker-based RPC's.
 */
class Broker implements IBroker
{
	// -----------------------------------------------------------------------------------------
	// Class constants, Static variables and methods

	// Extra time added to the connect time limit when connecting in programmer debug mode.
	private static final int	PROGRAMMER_DEBUG_CONNECT_TIME_LIMIT_PADDING		= 120;

	// The normalized carriage return line feed constants.
	private static final String	TRIM_END										= "\r\n";

	// The default client name for the Broker.
	private static final String	DEFAULT_CLIENT_NAME								= "Broker";

	/**
	 * Singleton access method.
	 * 
	 * @return The only instance of Broker.
	 * @throws CreateException Thrown if the Broker encountered a problem during initialization.
	 */
	public static IBroker getInstance() throws CreateException
	{
		// The instance is created on first use. Later calls reuse it and run initialize again,
		// which creates a new connector only if dispose has released the old one.
		if (Broker.instance == null)
		{
			// Create the instance.
			Broker.instance = new Broker();
		}

		// Make sure it is initialized.
		Broker.instance.initialize();

		// Return the instance.
		return Broker.instance;
	}

	// -----------------------------------------------------------------------------------------
	// IBroker methods

	/**
	 * Set the value for the user's login. A non-empty login turns on silent login.
	 * 
	 * @param login The user's access code.
	 */
	public void setLogin(String login)
	{
		// A null or empty login turns silent login off, so connect logs on interactively.
		if (login != null && login.length() > 0)
		{
			setSilentLogin(true);
		}
		else
		{
			setSilentLogin(false);
		}

		// The login is stored even when empty or null.
		this.login = login;
	}

	/**
	 * Set the value for the user's password.
	 * 
	 * @param password The user's verify code.
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Set the division used when building the silent login string.
	 * 
	 * @param division The user's division.
	 */
	public void setDivision(String division)
	{
		this.division = division;
	}

	/**
	 * Set the flag value pertaining to server logins.
	 * 
	 * @param silentLogin Set to true if the Broker is to log the user in with the stored login and
	 * password, false if the login is interactive.
	 */
	public void setSilentLogin(boolean silentLogin)
	{
		this.silentLogin = silentLogin;
	}

	/**
	 * Set the timeout value for connection.
	 * 
	 * @param connectTimeLimitInSeconds How long to wait for a connection to complete, in seconds.
	 */
	public void setConnectTimeLimit(int connectTimeLimitInSeconds)
	{
		this.connectTimeLimit = connectTimeLimitInSeconds;
	}

	/**
	 * Sets the name of the broker server.
	 * 
	 * @param serverName The name of the broker server.
	 */
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	/**
	 * Sets the port for the broker server.
	 * 
	 * @param serverPort The port of the broker server.
	 */
	public void setServerPort(int serverPort)
	{
		this.serverPort = serverPort;
	}

	/**
	 * Connect to the broker server, logging on silently if a login was set or interactively otherwise.
	 * 
	 * @throws ConnectException Thrown if the server cannot connect for any reason.
	 * @throws UserCancelledAuthenticationException Thrown if the user cancels the authentication attempt
	 * manually.
	 */
	public void connect() throws ConnectException, UserCancelledAuthenticationException
	{
		// Generate the server name and port.
		String servPort = serverName + ":" + String.valueOf(serverPort);

		// We will need a login string if performing automated connection.
		String loginString = null;
		// The login string is built only for silent login; for interactive login, null is passed
		// to the connector.
		if (silentLogin)
		{
			loginString = connector.createLoginStr(login, password, division);
		}

		// Widened to long before the padding is added, e.g. a limit of 30 with debug on gives 150.
		long timeLimit = connectTimeLimit;

		// Add padding if this is a programmers' debug.
		if (wantDebug)
		{
			timeLimit += PROGRAMMER_DEBUG_CONNECT_TIME_LIMIT_PADDING;
		}

		// Do the connection.
		try
		{
			// The interactive flag is the inverse of silentLogin. On any failure, connected stays
			// false.
			connector.connect(clientName, servPort, timeLimit, !silentLogin, loginString, wantDebug);
		}
		catch (gov.va.med.hds.cd.m.internal.broker.jni.UserCancelledAuthenticationException uc)
		{
			// A cancel from the connector is mapped to the security exception so callers can tell
			// it apart from a failed connection.
			throw new UserCancelledAuthenticationException();
		}
		catch (Exception e)
		{
			throw new ConnectException(e);
		}

		// Set connected is true.
		connected = true;
	}

	/**
	 * Set the timeout value for calls in milliseconds.
	 * 
	 * @param rpcTimeLimitInMillis The RPC time limit in milliseconds.
	 */
	public void setRPCTimeLimit(int rpcTimeLimitInMillis)
	{
		this.rpcTimeLimit = rpcTimeLimitInMillis;
	}

	/**
	 * Set the connection to use the specified user security context.
	 * 
	 * @param context The user security context.
	 */
	public void setContext(String context) throws SetContextException
	{
		try
		{
			// Unlike call, this does not check connected; connector errors become
			// SetContextException.
			connector.setContext(context);
		}
		catch (Exception e)
		{
			throw new SetContextException(e.getMessage(), e);
		}
	}

	/**
	 * Set the client name which identifies the calling client when connecting.
	 * 
	 * @param clientName A string identifying the client making the connection request.
	 */
	public void setClientName(String clientName)
	{
		this.clientName = clientName;
	}

	/**
	 * Return the value pertaining to the 'wantDebug' connection behavior.
	 * 
	 * @return True if debug mode was requested, otherwise false.
	 */
	public boolean getWantDebug()
	{
		return this.wantDebug;
	}

	/**
	 * Set the value pertaining to the 'want debug' connection behavior.
	 * 
	 * @param wantDebug Set to true if connection to the RPC broker is desired in the 'debugging' mode.
	 * False by default. Do NOT request debugging in production code.
	 */
	public void setWantDebug(boolean wantDebug)
	{
		this.wantDebug = wantDebug;
	}

	/**
	 * Makes a call to the remote server. A trailing CR/LF is removed from the result.
	 * 
	 * @param rpcName The name of the RPC to be executed.
	 * @param params A Collection of parameters for the RPC. The elements of this collection will be
	 * converted to strings; maps and collections are written as arrays.
	 * @return A result of the RPC. May be 'null' if no result was sent back to the client.
	 * @exception CallException Thrown if the broker is not connected or the call fails.
	 */
	public String call(String rpcName, Collection params) throws CallException
	{
		if (!connected)
		{
			// Calls made before connect, or after dispose, fail here without reaching the
			// connector.
			throw new CallException("Broker is not connected. Please connect before calling.");
		}

		// Execute call.
		String result = null;
		try
		{
			// The limit is passed as set, in milliseconds; it is 0 until setRPCTimeLimit is
			// called.
			result = connector.call(rpcName, createParamString(params), rpcTimeLimit);
		}
		catch (Exception e)
		{
			throw new CallException(e);
		}

		// Eliminate the ending CR-LF.
		if (result != null && result.endsWith(TRIM_END))
		{
			// Eliminate the ending CR-LF characters.
			result = result.substring(0, result.length() - 2);
		}
		// Only one trailing CR/LF is removed, e.g. "OK\r\n\r\n" becomes "OK\r\n". A null result is
		// returned as null.
		return result;
	}

	/**
	 * Release the connector. It is safe to call this method even if the broker is not initialized.
	 * 
	 * @throws DisposeException Thrown if this instance encounters any errors during dispose.
	 */
	public void dispose() throws DisposeException
	{
		// After the first call, initialized is false, so repeated calls do nothing.
		if (initialized)
		{
			// Disconnect the connector.
			connector.dispose();

			// Release the Connector so a new one is created on the next initialize.
			connector = null;

			// Set connected to FALSE.
			connected = false;

			// Set initialized to FALSE.
			initialized = false;
		}
	}

	// -----------------------------------------------------------------------------------------
	// Object methods

	/**
	 * Method called during garbage collection.
	 * 
	 * @exception DisposeException Thrown if this instance encounters any errors during dispose.
	 */
	protected void finalize() throws DisposeException
	{
		// Releases the connector if the instance is collected without dispose having been called.
		this.dispose();
	}

	// -----------------------------------------------------------------------------------------
	// Utility methods

	/** Constructor. */
	protected Broker() throws CreateException
	{
		// Initialize the instance.
		this.initialize();
	}

	/**
	 * Creates the internal instance of the connector.
	 * 
	 * @throws CreateException Thrown if the connector could not be created.
	 */
	private void initialize() throws CreateException
	{
		// Only initialize once.
		if (this.connector == null)
		{
			// Create the COM object.
			try
			{
				// A new connector has no session, so connected is reset with it.
				this.connector = new Connector();
				this.connected = false;
			}
			catch (COMException c)
			{
				// On failure, the connector stays null and initialized stays false, so the next
				// initialize tries again.
				throw new CreateException(c);
			}

			// We are now initialized.
			this.initialized = true;
		}
	}

	/**
	 * Create the parameter string for an RPC call. Each element is written as a literal value, or as
	 * an array if it is a Map or a Collection, and is followed by a group separator.
	 * 
	 * @param params The parameters for the RPC call; may be null.
	 */
	private String createParamString(Collection params)
	{
		// Every parameter ends with this separator, including the last. For example, ["A",
		// ["x","y"]] gives L FS A GS M FS 1 RS x US 2 RS y US GS.
		final char ASCII_GS = 0x1D; // Separator for parameters

		if (params == null)
		{
			// A null collection gives ""; an empty collection also gives "".
			return "";
		}

		// Create a buffer to store the result.
		StringBuffer str = new StringBuffer();

		Iterator it = params.iterator();
		while (it.hasNext())
		{
			// Elements must be non-null, since toString is called on each one.
			Object o = it.next();

			if (o instanceof Map)
			{
				writeMapToBuffer(str, (Map) o);
			}
			else if (o instanceof Collection)
			{
				writeCollectionToBuffer(str, (Collection) o);
			}
			else
			{
				// Simply write the value out to the buffer.
				writeValueToBuffer(str, o.toString());
			}

			// We've processed this param, now end it.
			str.append(ASCII_GS);
		}

		return str.toString();
	}

	private void writeValueToBuffer(StringBuffer str, String value)
	{
		final char ASCII_L = 0x4C; // Value Literal
		final char ASCII_1C = 0x1C; // File separator

		// A literal is written as L, then the file separator, then the text.
		str.append(ASCII_L);
		str.append(ASCII_1C);
		str.append(value);
	}

	private void writeCollectionToBuffer(StringBuffer str, Collection collection)
	{
		final char ASCII_RS = 0x1E; // Separator for records in a file
		final char ASCII_US = 0x1f; // Separator for fields in a record
		final char ASCII_M = 0x4D; // Array literal
		final char ASCII_1C = 0x1C; // File separator

		// Start a new list.
		str.append(ASCII_M);
		str.append(ASCII_1C);

		// Use a counter as the subscript of the current item.
		int subscript = 1;

		// Add all the items to the list.
		Iterator it = collection.iterator();
		while (it.hasNext())
		{
			Object o = it.next();

			// Create the new key and append it.
			str.append(subscript);
			// Subscripts start at 1 and follow the collection's iteration order; elements must be
			// non-null.
			str.append(ASCII_RS);
			str.append(o.toString());
			str.append(ASCII_US);

			// Increase the count.
			subscript++;
		}
	}

	private void writeMapToBuffer(StringBuffer str, Map map)
	{
		final char ASCII_RS = 0x1E; // Separator for records in a file
		final char ASCII_US = 0x1F; // Separator for fields in a record
		final char ASCII_M = 0x4D; // The array literal
		final char ASCII_1C = 0x1C; // File separator

		// Start a new list.
		str.append(ASCII_M);
		str.append(ASCII_1C);

		// Add all the items to the list.
		Iterator it = map.keySet().iterator();
		while (it.hasNext())
		{
			Object o = it.next();

			// Create the new key and append it.
			str.append("\"" + o.toString() + "\"");
			// Keys are written in quotes and values are not, e.g. a=b gives M FS "a" RS b US. The
			// order follows the map's iteration, and values must be non-null.
			str.append(ASCII_RS);
			str.append(map.get(o).toString());
			str.append(ASCII_US);
		}
	}

	// -----------------------------------------------------------------------------------------
	// Instance variables

	// The internal reference to the COM Objects through JNI.
	private Connector	connector		= null;

	// Stores whether the instance is initialized or not.
	private boolean		initialized		= false;

	// Stores the login, password and division to login with.
	private String		login			= null;
	/**
	 * Credentials stay on the shared instance after connect until they are overwritten.
	 */
	private String		password		= null;
	private String		division		= null;

	// The name of this client.
	private String		clientName		= DEFAULT_CLIENT_NAME;

	// The name of the server and port to connect to.
	private String		serverName		= null;
	private int			serverPort		= 0;

	// Flag determining whether to log in silently (true) or interactively (false).
	private boolean		silentLogin		= false;

	// The time limit for the connection to be established.
	private int			connectTimeLimit	= 0;

	// The time limit for the calling the remote RPC.
	private int			rpcTimeLimit	= 0;

	// Stores the instance.
	private static Broker			instance	= null;

	// True or false as to whether the connector is in a connected state or not.
	private boolean		connected		= false;

	// True or false, as to whether to use server side debugging.
	private boolean		wantDebug		= false;
}
