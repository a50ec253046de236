/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the sign-on callbacks with fixed codes, without a user (tests, silent sign-on).
 */
public class CallbackHandlerUnitTest implements CallbackHandler {

	private String access;
	private String verify;
	private String division;

	/**
	 * @param access access code
	 * @param verify verify code
	 * @param division division ("" or null = the user's own)
	 */
	public CallbackHandlerUnitTest(String access, String verify, String division) {
		this.access = access;
		this.verify = verify;
		this.division = division;
	}

	/** {@inheritDoc} */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(access == null ? "" : access);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword((verify == null ? "" : verify).toCharArray());
			} else if (callbacks[i] instanceof TextInputCallback) {
				((TextInputCallback) callbacks[i]).setText(division == null ? "" : division);
			} else if (!(callbacks[i] instanceof TextOutputCallback)) {
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
	}
}
