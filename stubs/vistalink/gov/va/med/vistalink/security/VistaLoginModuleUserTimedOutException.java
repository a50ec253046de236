/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import javax.security.auth.login.LoginException;

/**
 * The sign-on timed out.
 */
public class VistaLoginModuleUserTimedOutException extends LoginException {

	/** @param message the message */
	public VistaLoginModuleUserTimedOutException(String message) {
		super(message);
	}
}
