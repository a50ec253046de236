/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import javax.security.auth.login.LoginException;

/**
 * The server's listener could not be reached.
 */
public class VistaLoginModuleNoPathToListenerException extends LoginException {

	/** @param message the message */
	public VistaLoginModuleNoPathToListenerException(String message) {
		super(message);
	}
}
