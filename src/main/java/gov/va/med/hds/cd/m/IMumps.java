package gov.va.med.hds.cd.m;

import java.util.List;

/**
 * A MUMPS component extends an interface that implements the methods
 * required for a specific broker implementation.
 */ 

public interface IMumps
{
	//----------------------------------------------------------------------------
	//  Synchronous RPCs
	//----------------------------------------------------------------------------

	/**
	 * Call a remote procedure.  This method blocks waiting for
	 * the RPC to return.  The returned value is a string.
	 *
	 * @param callName RPC name
 	 * @throws MumpsException A Mumps exception has occurred
	 * @return Output from RPC.
	 */
	String callRPC(String callName)
		throws MumpsException;


	/**
	 * Call a remote procedure.  This method blocks waiting for
	 * the RPC to return.  The returned value is a string.
	 *
	 * @param callName RPC name
	 * @param timeout Maximum time to wait in seconds. If zero, the call waits indefinitely.	 	
 	 * @throws MumpsException A Mumps exception has occurred
	 * @return Output from RPC.
	 */
	String callRPC( String callName,
					int timeout )
		throws MumpsException;


	/**
	 *
	 * Call a remote procedure.  This method blocks waiting for
	 * the RPC to return.  The returned value is a string.
	 *
	 * @param callName RPC name.
	 * @param params Parameter array.  Parameters
	 * must be either a string, a list of strings,
	 * or a table (a map of strings).
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException A Mumps exception has occurred
	 * @return Output from RPC.
	 *
	 */
	String callRPC(String callName,
			   Object[] params)
		throws MumpsException;


	/**
	 *
	 * Call a remote procedure.  This method blocks waiting for
	 * the RPC to return.  The returned value is a string.
	 *
	 * @param callName RPC name.
	 * @param params Parameter array.  Parameters
	 * must be either a string, a list of strings,
	 * or a table (a map of strings).
	 * @param timeout Maximum time to wait in seconds. If zero, the call waits indefinitely.
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException A Mumps exception has occurred
	 * @return Output from RPC.
	 *
	 */
	String callRPC(String callName,
				   Object[] params, 
				   int timeout)
		throws MumpsException;


	/**
	 * Call a remote procedure.  This method blocks waiting for
	 * the RPC to return.  The returned value is a string.
	 *
	 * @param callName RPC name.
	 * @param params List of parameters which must be strings or lists of strings.
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException A Mumps exception has occurred
	 * @return Output from RPC.
	 */
	@SuppressWarnings("unchecked")
	String callRPC(String callName,
			   List params)
		throws MumpsException;


	/**
	 * Call a remote procedure.  This method blocks waiting for
	 * the RPC to return.  The returned value is a string.
	 *
	 * @param callName RPC name.
	 * @param params List of parameters which must be strings or lists of strings.
	 * @param timeout Maximum time to wait in seconds. If zero, the call waits indefinitely.
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException A Mumps exception has occurred
	 * @return Output from RPC.
	 */
	@SuppressWarnings("unchecked")
	String callRPC(String callName,
				   List params, 
				   int timeout)
		throws MumpsException;

	
	//----------------------------------------------------------------------------
	//  Asynchronous, callback RPCs
	//----------------------------------------------------------------------------

	/**
	 * Call a remote procedure asynchronously.
	 *
	 * The provided listener uses a callback method
	 * to notify the caller of success or failure.
	 *
	 * @param callName The name of the RPC
	 * @param listener An object that implements IMumpsListener. The
	 * listener reacts to success or failure of call.
	 * @throws MumpsException(includes InvalidParameterException) Error in parameter
	 */
	void callRPC( String callName,
		      		IMumpsListener listener)
		throws MumpsException;


	/**
	 * Call a remote procedure asynchronously.
	 *
	 * The provided listener uses a callback method
	 * to notify the caller of success or failure.
	 *
	 * @param callName The name of the RPC
	 * @param listener An object that implements IMumpsListener. The
	 * listener reacts to success or failure of call.
	 * @param timeout Maximum time to wait in seconds. If zero, the call waits indefinitely.	 
	 * @throws MumpsException(includes InvalidParameterException) Error in parameter
	 */
	void callRPC(String callName,
				 IMumpsListener listener,
				 int timeout)
		throws MumpsException;


	/**
	 * Call a remote procedure asynchronously.
	 *
	 * The provided listener uses a callback method
	 * to notify the caller of success or failure.
	 *
	 * @param callName The name of the RPC
	 * @param params Parameter array.  Parameters
	 * must be either a string, a list of strings,
	 * or a table (a map of strings).
	 * @param listener An object that implements IMumpsListener. The
	 * listener reacts to success or failure of call.
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException Other MUMPS error
	 */
	void callRPC(String callName,
		      		Object[] params,
			         IMumpsListener listener)
		throws MumpsException;


	/**
	 * Call a remote procedure asynchronously.
	 *
	 * The provided listener uses a callback method
	 * to notify the caller of success or failure.
	 *
	 * @param callName The name of the RPC
	 * @param params Parameter array.  Parameters
	 * must be either a string, a list of strings,
	 * or a table (a map of strings).
	 * @param listener An object that implements IMumpsListener. The
	 * listener reacts to success or failure of call.
	 * @param timeout Maximum time to wait in seconds. If zero, the call waits indefinitely.	 	 
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException Other MUMPS error
	 */
	void callRPC(String callName,
		      		Object[] params,
			         IMumpsListener listener,
			         int timeout)
		throws MumpsException;


	/**
	 * Call a remote procedure asynchronously.
	 *
	 * The provided listener uses a callback method
	 * to notify the caller of success or failure.
	 *
	 * @param callName The name of the RPC
	 * @param params List of parameters which must be strings or lists of strings.
	 * @param listener An object that implements IMumpsListener. The
	 * listener reacts to success or failure of call.
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException Other MUMPS error
	 */
	@SuppressWarnings("unchecked")
	void callRPC(String callName,
		      		List params,
			         IMumpsListener listener)
		throws MumpsException;


	/**
	 * Call a remote procedure asynchronously.
	 *
	 * The provided listener uses a callback method
	 * to notify the caller of success or failure.
	 *
	 * @param callName The name of the RPC
	 * @param params List of parameters which must be strings or lists of strings.
	 * @param listener An object that implements IMumpsListener. The
	 * listener reacts to success or failure of call.
	 * @param timeout Maximum time to wait in seconds. If zero, the call waits indefinitely.	 
	 * @throws InvalidParameterException Error in parameter
	 * @throws MumpsException Other MUML error
	 */
	@SuppressWarnings("unchecked")
	void callRPC(String callName,
		      		List params,
			         IMumpsListener listener,
			         int timeout )
		throws MumpsException;

	
	//--------------------------------------------------------------------------------
	// Register/deregister log listener
	//--------------------------------------------------------------------------------
	
	/**
	 * Add listener to log events
	 * 
	 * @param listener Listener instance
	 */
	void addLogListener(IRPCLogListener listener)
		throws MumpsException;
	
	
	/**
	 * Remove listener to log events
	 * 
	 * @param listener Listener instance
	 */
	void removeLogListener(IRPCLogListener listener)
		throws MumpsException;
	
	
	//----------------------------------------------------------------------------
	//  Encryption
	//----------------------------------------------------------------------------
	
	/**
	 * Encrypt a string using the current MUML session key.
	 * 
	 * @see IMumpsUserInfo
	 * 
	 * @param in Input string
	 * 
	 * @return Encrypted output string
	 * 
	 * @throws Encryption exception
	 */
	String encrypt(  String in )
		throws EncryptException;


	/**
	 * Decrypt a string using the current MUML session key.
	 * 
	 * @see IMumpsUserInfo
	 * 
	 * @param in Ecrypted input string
	 * 
	 * @return Decrypted decrypted output string
	 * 
	 * @throws Encryption exception
	 */
	String decrypt(  String in )
		throws EncryptException;
}
