/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.rpc;

import gov.va.med.vistalink.adapter.record.VistaLinkFaultException;

/**
 * The RPC is not in the option context set for the request, or the user does not hold that option.
 */
public class RpcNotInContextFaultException extends VistaLinkFaultException {

	/**
	 * @param faultType the server's fault type
	 * @param message the server's message
	 */
	public RpcNotInContextFaultException(String faultType, String message) {
		super(faultType, message);
	}
}
