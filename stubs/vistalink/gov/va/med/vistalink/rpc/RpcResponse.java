/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.rpc;

/**
 * The reply of an RPC.
 */
public class RpcResponse {

	private String results;

	/** @param results the reply text (array replies: lines separated by "\n") */
	public RpcResponse(String results) {
		this.results = results;
	}

	/** @return the reply text */
	public String getResults() {
		return results;
	}
}
