package gov.va.med.hds.cd.m;

import java.util.EventObject;

/**
 * This event object descripes an RPC call invocation.
 */

public class RPCLogEventObject
	extends EventObject
{

	/**
	 * Public, non-final fields, so any listener can read them directly and change them.
	 */
	public ICallRequest		request;
	public TimedResult	result;
	public Exception	exception;

	/**
	 * Constructor
	 * 
	 * @param source Event source
	 * @param request Request that was executed
	 * @param result Result
	 * @param exception Exception encountered during processing
	 */
	public RPCLogEventObject(
			Object source, 
			ICallRequest request, 
			TimedResult result, 
			Exception exception)
	{
		super(source);
		this.request = request;
		this.result = result;
		this.exception = exception;
	}

	/**
	 * @return Call name
	 */
	public String toString()
	{
		// Throws NullPointerException when request is null.
		return request.getCallName();
	}
	
} // end class
