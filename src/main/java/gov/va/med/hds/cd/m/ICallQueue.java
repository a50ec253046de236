package gov.va.med.hds.cd.m;

/**
 * The ICallQueue interface defines the operations
 * for requesting that VistA RPC's be 
 * performed by M. You can also encrypt and
 * decrypt values based on the VistA key.
 * For synchronous usage, just wait until the queue notifies 
 * the provided listener. For factory creation,
 * see the class <CODE>CallQueueFactory</CODE>.
 * 
 * <P>For synchronous usage, execute the steps below:</P><UL>
 * 		<LI>implement the IMumpsListener interface in a class.
 * 		<LI>call add()
 * 		<LI>call some kind of wait() method
 * 		<LI>when callback is invoked, call notify
 * 	</UL>
 *  
 * <P>For demand based usage, drop the add call into
 * a <CODE>SwingWorker</CODE>:</P><UL>
 * 		<LI>implement a <CODE>SwingWorker</CODE> class
 * 		<LI>call add()
 * 		<LI>let the worker thread get the result
 * 	</UL>
 */

public interface ICallQueue {
	/**
	 * Submit a RPC call for execution.
	 * this call is not expected to be synchronous.
	 * @param request	contains the RPC call request
	 * @param responseListener	the listener for the eventual notification
	 * of result or exception
	 * @exception gov.va.med.hds.cd.m.MumpsException thrown if there is a problem
	 * making the RPC.
	 */
	public void add(ICallRequest request, IMumpsListener responseListener)
		throws MumpsException;

	/**
	 * Submit a RPC call for execution.
	 * This add() call is expected to be synchronous.
	 * @param request	contains the RPC call request
	 * @return	The result of executing the RPC.
	 * @exception gov.va.med.hds.cd.m.MumpsException thrown if there is a problem
	 * making the RPC.
	 */
	public String add(ICallRequest request) throws MumpsException;

	/**
	 * Make the RPC facility aware of listeners of the logging messages.
	 * such as RPC success/fail messages
	 * @param rpcLogListener	the listener for the logging messages
	 */
	public void addLogListener(IRPCLogListener rpcLogListener)
		throws MumpsException;

	/**
	 * Remove this listener for the RPC log message
	 * from the RPC facility.
	 * @param rpcLogListener	the only listener for the logging messages
	 */
	public void removeLogListener(IRPCLogListener rpcLogListener)
		throws MumpsException;

	/**
	 * Given a clear text i.e. SSN, DOB, apply VistA key encryption
	 * algorithm and produce cipher text.
	 * @param clearText	the text to be encrypted
	 * @return the encrypted text
	 * @exception gov.va.med.hds.cd.m.EncryptException thrown if there is a problem
	 * encrypting data
	 */
	public String encrypt(String clearText) throws EncryptException;

	/**
	 * Given a cipher text i.e. SSN, DOB, apply VistA key
	 *  encryption algorithm and produce clear text.
	 * @param cipherText	the text to be decrypted
	 * @return the decrypted text
	 * @exception gov.va.med.hds.cd.m.EncryptException thrown if there is a problem
	 * encrypting data
	 */
	public String decrypt(String cipherText) throws EncryptException;

	/**
	 * Overrides the call request time limits with the
	 * given time limit.
	 * @param aHours The time limit to use instead of the
	 * Call Request time limit.
	 */
	public void enableTimeLimitOverride(int aHours);
	/**
	 * Disable any time limit override and use the default 
	 * call time limit value.
	 *
	 */
	public void disableTimeLimitOverride();
	
}
