package gov.va.med.hds.cd.m;

/**
 * Monitor results of disconnecting
 */

public interface IDisconnectListener
{
	//-----------------------------------------------------------------------
	//  Public Methods
	//-----------------------------------------------------------------------


	/**
	 * Called when disconnection is successful.
	 */
	void DisconnectSucceeded();
	
	
	/**
	 * Called when disconnection has failed.
	 * 
	 * @param exception Details
	 */
	void DisconnectFailed(DisconnectException exception);
} // end interface
