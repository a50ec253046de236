/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.rpc;

import java.util.ArrayList;
import java.util.List;

/**
 * One RPC request: option context, RPC name, client time-out and parameters.
 */
public class RpcRequest {

	private String rpcContext;
	private String rpcName;
	private int rpcClientTimeOut;
	private List params = new ArrayList();

	/**
	 * Made by {@link RpcRequestFactory}.
	 * @param rpcContext the option context
	 * @param rpcName the RPC name
	 */
	RpcRequest(String rpcContext, String rpcName) {
		this.rpcContext = rpcContext;
		this.rpcName = rpcName;
	}

	/** @return the option context */
	public String getRpcContext() {
		return rpcContext;
	}

	/** @return the RPC name */
	public String getRpcName() {
		return rpcName;
	}

	/** @param seconds how long the client waits for the reply; 0 = the connection's time-out */
	public void setRpcClientTimeOut(int seconds) {
		this.rpcClientTimeOut = seconds;
	}

	/** @return the client time-out in seconds */
	public int getRpcClientTimeOut() {
		return rpcClientTimeOut;
	}

	/**
	 * @param params the parameters in order: a java.util.Map (M array by key), a java.util.Collection (M array
	 *        subscripted 1..n) or any other object (a literal, sent as its toString(); null as "")
	 */
	public void setParams(List params) {
		this.params = params == null ? new ArrayList() : params;
	}

	/** @return the parameters */
	public List getParams() {
		return params;
	}
}
