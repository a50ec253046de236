package gov.va.med.hds.cd.m;

/**
 * This interface is used by implementers of the {@link gov.va.med.hds.cd.runtime.IMain}
 * interface deriving runtime implementation specific information from the extension
 * declaration.
 */ 

public interface IMumpsConnectionSettings
{
	//--------------------------------------------------------------------------------
	//  Properties
	//--------------------------------------------------------------------------------


	/**
	 * Indicate if debug messages are written to the standard output.
	 */
	boolean isDebug();
	
	
	/**
	 * Get broker driver
	 * 
	 * @return Broker driver
	 */
	String getDriver();
	
	
	/**
	 * Get server port
	 * 
	 * @return Server port 
	 */
	int getPort();
	
	
	/**
	 * Get host name/ip address
	 * 
	 * @return Server address
	 */
	String getServer();
	
	
	/**
	 * Get silent indicator
	 * 
	 * @return If true, suppress reporting
	 */
	boolean isSilent();
	

	/**
	 * Get record append indicator
	 * 
	 * @return If true, append file rather than overwriting it.
	 */
	boolean isRecordAppend();

	
	/**
	 * Get record file name
	 * 
	 * @return Recorded file path
	 */
	String getRecordFileName();

	
	/**
	 * Get record switch.  If the switch exists, the run-time will be initialized to
	 * record RPCs.
	 *
	 * @return If true, record the RPCs
	 */
	boolean isRecord();

	
	/**
	 * Get RPC timeout override
	 * 
	 * @return If true, use the value in {@link #getTimeoutOverride()}; otherwise, use the timeout value
	 * specified in the declaration.
	 */
	boolean isRpcTimeoutOverride();

	
	/**
	 * Get RPC timeout override value
	 * 
	 * @return Override value.
	 */
	int getTimeoutOverride();
}
