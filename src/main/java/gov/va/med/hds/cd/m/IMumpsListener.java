package gov.va.med.hds.cd.m;

/**
 * Monitor results of RPC calls.
 */

public interface IMumpsListener
{
	/**
	 * Called by {@link IMumps#callRPC(String, IMumpsListener)} when an
	 * asynchronous MUML RPC has succeeded.
	 *
	 * @param item Request
	 * @param result Result
	 */
	void CallSucceeded(ICallRequest item,
			   String result);


	/**
	 * Called by {@link IMumps#callRPC(String, IMumpsListener)} when an
	 * asynchronous MUML RPC has failed.
	 *
	 * @param item Request
	 * @param exception Details about the error.
	 */
	void CallFailed(ICallRequest item,
			MumpsException exception);
}
