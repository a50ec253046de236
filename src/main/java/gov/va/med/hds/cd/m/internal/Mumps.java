package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.EncryptException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IOptionContext;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.RPCDoesNotExistInPluginDescriptorsException;
import gov.va.med.hds.util.ExceptionStackTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class responsible for acting as the programmer's gateway into making calls from MUMPS. Adds CallRequests to the queue and blocks until the
 * results are returned. It then returns the encoded MUMPS result passed back by the queue.
 * 
 */
public class Mumps implements IMumps
{

	/**
	 * All three fields are set once in the constructor and never reassigned. The constructor makes
	 * no null checks, so a null argument fails only on first use.
	 */
	private ICallQueue queue;
	private IOptionContext context;
	private Map rpcKeyValues;

	/**
	 * constructor which populates every variable of the class
	 * 
	 * @param queue -
	 *            the ICallQueue used to process all Requests
	 * @param context -
	 *            the IOptionContext instance whose name is passed with every CallRequest
	 * @param rpcKeyValues -
	 *            a Mapping of aliases to RPC names
	 */
	public Mumps(ICallQueue queue, IOptionContext context, Map rpcKeyValues)
	{

		this.queue = queue;
		this.context = context;
		this.rpcKeyValues = rpcKeyValues;
	}

	/**
	 * Handles any Error that could occur in any of the call methods
	 * 
	 * @param rpcKey -
	 *            String
	 * @param e -
	 *            Exception
	 * @throws MumpsException -
	 *             an exception that the caller can expect and catch to detect an error in the making of a MUMPS call
	 */
	private void handleError(String rpcKey, Exception e) throws MumpsException
	{
		// The alias is looked up again to name the RPC in the message. If the key has no mapping,
		// the lookup exception is thrown in place of this MumpsException. The stack trace of e is
		// appended as text, not chained as a cause.
		throw new MumpsException("RPC " + lookupRPCName(rpcKey) + " failed.\n" + ExceptionStackTrace.getStackTrace(e));
	}

	/**
	 * Gets the RPC whose alias is given by key (a String)
	 * 
	 * @param key -
	 *            String
	 * @return a String represnting the RPC which corresponds to the given alias
	 * @throws RPCDoesNotExistInPluginDescriptorsException -
	 *             an exception thrown if no RPC name exists for the given alias
	 */
	private String lookupRPCName(String key) throws RPCDoesNotExistInPluginDescriptorsException
	{
		// A key with no mapping, or one mapped to null, gives the not-found exception. A mapped
		// value that is not a String fails the cast with ClassCastException. Key and result are
		// printed to standard output before the check, so unknown keys are printed too.
		String result = (String) rpcKeyValues.get(key);
		System.out.println("lookupRPCName(): key: " + key + " result: " + result);
		if (result == null)
		{
			throw new RPCDoesNotExistInPluginDescriptorsException("No RPC for key " + key + " exists");
		}

		return result;
	}

	/**
	 * calls a MUMPS routine synchronously with the given RPC and function arguments. Function arguments are packaged into a List which is
	 * iterated and added to the queue. Control is held by this method until the CallQueue can process the MUMPS call and return the String
	 * result
	 * 
	 * @param rpcKey -
	 *            String
	 * @param args -
	 *            list of objects to be passed as the function arguments to the MUMPS rpc
	 * @return String - a text string result
	 * @throws MumpsException -
	 *             an exception that the caller can expect and catch to detect an error in the making of a MUMPS call
	 */
	public String callRPC(String rpcKey, Object[] args) throws MumpsException
	{
		String result = null;
		ArrayList params = null;

		// A null args array gives the CallRequest a null parameter list, while an empty array
		// gives an empty list, so the two reach the queue differently.
		if (args != null)
		{
			params = new ArrayList();
			for (int i = 0; i < args.length; i++)
			{
				params.add(args[i]);
			}
		}

		try
		{
			// context.getName() runs before lookupRPCName, and both run before anything is queued.
			// So an unknown key throws RPCDoesNotExistInPluginDescriptorsException unwrapped, and
			// no request reaches the queue. Only CallQueueException is turned into a
			// MumpsException.
			result = queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params));
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}

		return result;
	}

	public String callRPC(String rpcKey, List params) throws MumpsException
	{
		System.out.println("******** callRPC() *********");
		System.out.println("rpcKey: " + rpcKey);
		// A null list is allowed: nothing is printed for it, and it is still passed on to
		// CallRequest.
		if (params != null)
		{
			for (int i = 0; i < params.size(); i++)
			{
				System.out.println("params: " + params.get(i));
			}
		}
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++");

		String result = null;

		try
		{
			System.out.println("******** callRPC(): inside try() *********");
			result = queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params));

		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}

		return result;
	}

	/**
	 * accepts a String RPC and Object[] args to pass to the MUMPS routine. Encapsulates the list of args into an ArrayList. It creates a
	 * CallRequest with this arraylist for the sake of uniformity. Note that the calls to MUMPS are done asynchronously in this signature so
	 * there is no immediate result. The result is handled by the given listener.
	 * 
	 * @param rpcKey -
	 *            String
	 * @param args -
	 *            list of objects to be passed as the function arguments to the MUMPS rpc
	 * @param listener -
	 *            the IMumpsListener responsible for handling the events generated after the MUMPS call is returned
	 * @throws MumpsException -
	 *             an exception that the caller can expect and catch to detect an error in the making of a MUMPS call
	 */
	public void callRPC(String rpcKey, Object[] args, IMumpsListener listener) throws MumpsException
	{
		String result = null;
		ArrayList params = null;

		if (args != null)
		{
			params = new ArrayList();
			for (int i = 0; i < args.length; i++)
			{
				params.add(args[i]);
			}
		}

		try
		{
			// Returns once the request is handed to the queue, and the result goes to listener.
			// Lookup and enqueue failures still surface here, synchronously, as exceptions from
			// this call.
			queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params), listener);
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}
	}

	/**
	 * accepts a String RPC and a List of params to pass to the MUMPS routine. Note that the calls to MUMPS are done asynchronously in this
	 * signature so there is no immediate result. The result is handled by the given listener.
	 * 
	 * @param rpcKey -
	 *            String
	 * @param params -
	 *            a List of parameters to be passed to the MUMPS rpc
	 * @param listener -
	 *            the IMumpsListener responsible for handling the events generated after the MUMPS call is returned
	 * @throws MumpsException -
	 *             an exception that the caller can expect and catch to detect an error in the making of a MUMPS call
	 */
	public void callRPC(String rpcKey, List params, IMumpsListener listener) throws MumpsException
	{
		String result = null;

		try
		{
			queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params), listener);
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}
	}

	@Override
	public String callRPC(String rpc) throws MumpsException
	{
		String result = null;

		try
		{
			// Uses the two-argument CallRequest constructor, so no parameter list is supplied at
			// all.
			return queue.add(new CallRequest(context.getName(), lookupRPCName(rpc)));

		}
		catch (CallQueueException e)
		{
			handleError(rpc, e);
		}

		return result;
	}

	public void callRPC(String rpc, IMumpsListener listener) throws MumpsException
	{
		String result = null;

		try
		{
			queue.add(new CallRequest(context.getName(), lookupRPCName(rpc)), listener);
		}
		catch (CallQueueException e)
		{
			handleError(rpc, e);
		}
	}

	/**
	 * add a listener to be called after any MUMPS call.
	 * 
	 * @param listener -
	 *            the IRPCLogListener
	 * @throws MumpsException -
	 *             an exception that the caller can expect and catch to detect an error in the making of a MUMPS call
	 */
	public void addLogListener(IRPCLogListener listener) throws MumpsException
	{
		try
		{
			this.queue.addLogListener(listener);
		}
		catch (CallQueueException e)
		{
			// The CallQueueException is not chained, so the MumpsException thrown carries neither
			// its message nor its cause.
			throw new MumpsException();
		}
	}

	/**
	 * Remove the given logging listener
	 */
	public void removeLogListener(IRPCLogListener listener) throws MumpsException
	{
		try
		{
			this.queue.removeLogListener(listener);
		}
		catch (CallQueueException e)
		{
			throw new MumpsException();
		}
	}

	/**
	 * use the ICallQueue to encrypt a given string
	 */
	public String encrypt(String data) throws EncryptException
	{
		// EncryptException from the queue propagates as is; it is not wrapped in MumpsException.
		return this.queue.encrypt(data);
	}

	/**
	 * use the ICallQueue to decrypt a given string
	 */
	public String decrypt(String data) throws EncryptException
	{
		return this.queue.decrypt(data);
	}

	/**
	 * get the ICallQueue which was provided to the Mumps class.
	 */
	ICallQueue getCallQueue()
	{
		// Package-private, so only classes in this package can reach the queue directly.
		return this.queue;
	}

	public String callRPC(String rpcKey, int timeLimit) throws MumpsException
	{
		String result = null;
		try
		{
			// timeLimit goes to CallRequest unchanged; this class applies no check or default to
			// it.
			return queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), timeLimit));
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}

		return result;
	}

	public String callRPC(String rpcKey, Object[] args, int timeLimit) throws MumpsException
	{
		String result = null;
		ArrayList params = null;

		if (args != null)
		{
			params = new ArrayList();
			for (int i = 0; i < args.length; i++)
			{
				params.add(args[i]);
			}
		}

		try
		{
			return queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params, timeLimit));
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}

		return result;
	}

	public String callRPC(String rpcKey, List params, int timeLimit) throws MumpsException
	{
		String result = null;

		try
		{
			return queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params, timeLimit));
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}

		return result;
	}

	public void callRPC(String rpcKey, IMumpsListener listener, int timeLimit) throws MumpsException
	{
		String result = null;

		try
		{
			queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), timeLimit), listener);
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}

	}

	public void callRPC(String rpcKey, Object[] args, IMumpsListener listener, int timeLimit) throws MumpsException
	{
		String result = null;
		ArrayList params = null;

		if (args != null)
		{
			params = new ArrayList();
			for (int i = 0; i < args.length; i++)
			{
				params.add(args[i]);
			}
		}

		try
		{
			queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params, timeLimit), listener);
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}
	}

	public void callRPC(String rpcKey, List params, IMumpsListener listener, int timeLimit) throws MumpsException
	{
		String result = null;

		try
		{
			queue.add(new CallRequest(context.getName(), lookupRPCName(rpcKey), params, timeLimit), listener);
		}
		catch (CallQueueException e)
		{
			handleError(rpcKey, e);
		}
	}
}
