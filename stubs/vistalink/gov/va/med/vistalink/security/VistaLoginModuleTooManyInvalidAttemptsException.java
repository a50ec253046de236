/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import javax.security.auth.login.LoginException;

/**
 * Too many invalid sign-on attempts.
 */
public class VistaLoginModuleTooManyInvalidAttemptsException extends LoginException {

	/** @param message the message */
	public VistaLoginModuleTooManyInvalidAttemptsException(String message) {
		super(message);
	}
}
