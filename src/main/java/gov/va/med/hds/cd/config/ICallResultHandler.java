/*
 * Converts an RPC response string into a result object, or throws ResultHandlerException.
 */
package gov.va.med.hds.cd.config;

public interface ICallResultHandler {
	public Object processResult(String rpcResponse)
			throws ResultHandlerException;
}
