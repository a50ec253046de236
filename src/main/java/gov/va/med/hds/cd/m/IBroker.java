package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;

import java.util.Collection;

/**
 * The IBroker interface defines the Broker services which
 * this library uses. You can connect, 
 * make remote procedure calls and log the same.
 */
public interface IBroker extends IConnection
{
	/**
	 * Sets the login name which must
	 * match the name on the VistA system.
	 * @param login	The VistA user name
	 */
	public void setLogin(String login);
	
	/**
	 * Sets the password for authentication purposes.
	 * @param password	The VistA password
	 */
	public void setPassword(String password);
	
	/**
	 * Sets the string name for the division.
	 * If the name does not match a string found by the broker
	 * service it assumes the division is just an IEN.
	 * @param division string representation or IEN
	 */
	public void setDivision(String division);
	
	/**
	 * Sets the silent login flag.
	 * @param silentLogin	flag
	 */
	public void setSilentLogin(boolean silentLogin);
	
	/**
	 * Sets the connection time limit.
	 * @param connectTimeLimit	max time in milliseconds
	 */
	public void setConnectTimeLimit(int connectTimeLimit);
	
	/**
	 * Sets the associated application context.
	 * @param context	e.g. "HL7 XML"
	 */
	public void setContext(String context)
		throws SetContextException;
	
	/**
	 * Sets the server name.
	 * @param serverName	Broker Server Name
	 */
	public void setServerName(String serverName);
	
	/**
	 * Sets the listening port.
	 * @param serverPort	Broker listening port
	 */
	public void setServerPort(int serverPort);
	
	/**
	 * Sets the name of the client which is currently
	 * using the broker. This just sets some internal
	 * state in the broker.
	 * @param clientName	the client name
	 */
	public void setClientName(String clientName);
	
	/**
	 * Authenticates the user with the VistA system.
	 * Authentication is an expensive operation, do it once.
	 * You should usually ask the user first for the username
	 * and password. This function will pop up a login dialog
	 * with this information.
	 * @exception gov.va.med.hds.cd.m.ConnectException thrown if there is a problem
	 * connecting to the VA system.
	 * @exception UserCancelledAuthenticationException thrown if the user cancelled
	 * the login dialog.
	 */
	public void connect() throws ConnectException, UserCancelledAuthenticationException;
	/**
	 * Sets the RPC call execution time limit.
	 * @param rpcTimeLimit	limit in milliseconds
	 */
	public void setRPCTimeLimit(int rpcTimeLimit);
	
	/**
	 * Sets whether you want VistA to return debug information.
	 * @param wantDebug	true if you want VistA to send debug info
	 */
	public void setWantDebug(boolean wantDebug);
	
	/**
	 * Gets whether VistA will send debug information.
	 * @return wantDebug	true if you want VistA to send debug info
	 */
	public boolean getWantDebug();
	
	/**
	 * Makes the RPC call, waits for the response and
	 * returns the result.
	 * Throws <CODE>CallException</CODE> if:<UL>
	 *	<LI>There is a Broker/M conversational error</LI>
	 *	<LI>The RPC parameters make certain assumptions & those are not met</LI>
	 *   </UL>
	 * @param rpcName	the RPC name
	 * @param params	ordered parameter list
	 * @exception gov.va.med.hds.cd.m.CallException thrown if there is a problem
	 * making the RPC.
	 */
	public String call(String rpcName, Collection params)
		throws gov.va.med.hds.cd.m.CallException;

}
