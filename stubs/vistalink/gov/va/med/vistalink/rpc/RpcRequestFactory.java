/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.rpc;

/**
 * Makes RPC requests.
 */
public class RpcRequestFactory {

	private RpcRequestFactory() {
	}

	/**
	 * @param rpcContext the option context the RPC runs in
	 * @param rpcName the RPC name
	 * @return a request without parameters
	 */
	public static RpcRequest getRpcRequest(String rpcContext, String rpcName) {
		return new RpcRequest(rpcContext, rpcName);
	}
}
