package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IConnectRequest;

/**
 * Request passed as part of the connect process that specifies all of the information necessary to connect
 * to the remote RPC Broker listener. This is passed to the connect() method of the call queue.
 * @see #getPassword
 * @see #getLogin
 * @see #getServerName
 * @see #getServerPort
 */
class BrokerConnectRequest implements IConnectRequest
{
	// -----------------------------------------------------------------------------------------
	// Instance constants

	/** Default connect request time limit. */
	private static final int	DEFAULT_TIME_LIMIT	= 120;

	// -----------------------------------------------------------------------------------------
	// Constructor(s)

	/**
	 * Create a BrokerConnectRequest that identifies the server name and port only.
	 * @param serverName The name of the server to connect to.
	 * @param serverPort The port number of the server.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort)
	{
		// Constructors without a time limit keep the 120 default. Those without a debug flag keep
		// false. Those without credentials leave login null, which processConnect treats as no
		// credentials.
		setServerName(serverName);
		setServerPort(serverPort);
	}

	/**
	 * Create a BrokerConnectRequest that identifies the server name, port and connection timeout.
	 * @param serverName The name of the server to connect to.
	 * @param serverPort The port number of the server.
	 * @param timeLimit The connection timeout.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, int timeLimit)
	{
		// The time limit is stored unchecked, and zero or negative values are passed on as given.
		setServerName(serverName);
		setServerPort(serverPort);

		// Store the time limit.
		this.timeLimit = timeLimit;
	}

	/**
	 * Create a BrokerConnectRequest that identifies the server name,  port and programmer's debug mode.
	 * @param serverName The name of the server to connect to.
	 * @param serverPort The port number of the server.
	 * @param wantProgrammerDebug Set to true if programmers' debug mode is desired. Default is FALSE.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, boolean wantProgrammerDebug)
	{
		setServerName(serverName);
		setServerPort(serverPort);
		setWantDebug(wantProgrammerDebug);
	}

	/**
	 * Create a BrokerConnectRequest that identifies the server name,  port, programmer's debug mode and connection timeout.
	 * @param serverName The name of the server to connect to.
	 * @param serverPort The port number of the server.
	 * @param wantProgrammerDebug Set to true if programmers' debug mode is desired. Default is FALSE.
	 * @param timeLimit The connection timeout.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, boolean wantProgrammerDebug, int timeLimit)
	{
		setServerName(serverName);
		setServerPort(serverPort);
		setWantDebug(wantProgrammerDebug);

		// Store the time limit.
		this.timeLimit = timeLimit;
	}

	/**
	 * Create a BrokerConnectRequest that specifies a login and password.
	 * @param serverName - The server name.
	 * @param serverPort - The server port.
	 * @param login - The broker login.
	 * @param password - The broker password.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, String login, String password)
	{
		setServerName(serverName);
		setServerPort(serverPort);
		// A null login here acts like the constructors without credentials, and the password is
		// then ignored.
		setLogin(login);
		setPassword(password);
	}

	/**
	 * Create a BrokerConnectRequest that specifies the server name, port, login, password and connection
	 * timeout.
	 * @param serverName The Server Name.
	 * @param serverPort the Port.
	 * @param login The login name.
	 * @param password The user's password.
         * @param timeLimit The connection timeout.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, String login, String password, int timeLimit)
	{
		setServerName(serverName);
		setServerPort(serverPort);
		setLogin(login);
		setPassword(password);

		// Store the time limit.
		this.timeLimit = timeLimit;
	}
	
	/**
	 * Create a BrokerConnectRequest that specifies the server name, port,
	 * login, password and programmer's debug setting.
	 * @param serverName The Server Name.
	 * @param serverPort the Port.
	 * @param login The login name.
	 * @param password The user's password.
	 * @param wantProgrammerDebug If true connection will be in debugging mode.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, String login,
			String password, boolean wantProgrammerDebug)
	{
		setServerName(serverName);
		setServerPort(serverPort);
		setLogin(login);
		setPassword(password);
		setWantDebug(wantProgrammerDebug);
	}

	/**
	 * Create a BrokerConnectRequest that specifies the server name, port,
	 * login, password, programmer's debug setting and connection timeout.
	 * @param serverName The Server Name.
	 * @param serverPort the Port.
	 * @param login The login name.
	 * @param password The user's password.
	 * @param wantProgrammerDebug If true connection will be in debugging mode.
     * @param timeLimit The connection timeout.
	 */
	public BrokerConnectRequest(String serverName,  int serverPort, String login,
			String password, boolean wantProgrammerDebug, int timeLimit)
	{
		setServerName(serverName);
		setServerPort(serverPort);
		setLogin(login);
		setPassword(password);
		setWantDebug(wantProgrammerDebug);

		// Store the time limit.
		this.timeLimit = timeLimit;
	}

	// -----------------------------------------------------------------------------------------
	// Instance methods

	/** Set the login name that must be authenticated. */
	public void setLogin(String login)
	{
		// The setters can change the request after construction, until it is handed to connect.
		this.login = login;
	}

	/** Set the user's password. */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/** Set the name of the RPC Broker server. */
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	/** The name of the RPC Broker server. */
	public String getServerName()
	{
		return this.serverName;
	}

	/** Set the port of the RPC Broker server. */
	public void setServerPort(int serverPort)
	{
		this.serverPort = serverPort;
	}

	/** The port of the RPC Broker server. */
	public int getServerPort()
	{
		return this.serverPort;
	}

	/** The login name that must be authenticated. */
	public String getLogin()
	{
		return this.login;
	}

	/** The user's password. */
	public String getPassword()
	{
		return this.password;
	}

	/** Return the value pertaining to the 'wantDebug' connection behavior. */
	public boolean getWantDebug()
	{
		return this.wantDebug;
	}

	/**
	 * Set the value pertaining to the 'want debug' connection behavior.
	 * @param wantDebug Set to true if connection to the RPC broker is desired in the 'debugging' mode.
	 *                  False by default. Do NOT request debugging in production code.
	 */
	public void setWantDebug(boolean wantDebug)
	{
		this.wantDebug = wantDebug;
	}

	/**
	 * Return the timeout value for connecting.
	 */
	public int getTimeLimit()
	{
		// processConnect passes this to Broker.setConnectTimeLimit, which takes seconds. The
		// default is 120, and debug mode adds 120 more, giving 240.
		return timeLimit;
	}

	// -----------------------------------------------------------------------------------------
	// Instance variables
	// -----------------------------------------------------------------------------------------

	// Stores the login and password.
	private String login		= null;
	private String password		= null;

	// Stores the server port and name.
	private String serverName	= null;
	/**
	 * Every constructor sets this, so the 0 default is never used by them.
	 */
	private int serverPort		= 0;

	// Stores the wantsDebug request for connection behavior.
	private boolean wantDebug	= false;

	// Stores the timeout for connecting.
	private int timeLimit		= DEFAULT_TIME_LIMIT;
}
