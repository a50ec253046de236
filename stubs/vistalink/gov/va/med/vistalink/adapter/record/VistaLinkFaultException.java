/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.adapter.record;

import gov.va.med.exception.FoundationsException;

/**
 * A fault the server returned for a request.
 */
public class VistaLinkFaultException extends FoundationsException {

	private String faultType;

	/**
	 * @param faultType the server's fault type (e.g. "Fault", "NoSuchRpc")
	 * @param message the server's message
	 */
	public VistaLinkFaultException(String faultType, String message) {
		super(message);
		this.faultType = faultType;
	}

	/** @return the server's fault type */
	public String getFaultType() {
		return faultType;
	}
}
