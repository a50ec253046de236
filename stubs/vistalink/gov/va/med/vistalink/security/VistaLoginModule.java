/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.vistalink.security;

import gov.va.med.vistalink.adapter.cci.VistaLinkConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * JAAS login module: connects to the server named by the options ServerAddressKey/ServerPortKey, asks the callback
 * handler for access code (NameCallback), verify code (PasswordCallback) and division (TextInputCallback), signs on,
 * and on commit puts one {@link VistaKernelPrincipalImpl} into the subject. A refused code pair is shown to an
 * interactive handler (TextOutputCallback) and asked again until the server gives up; a
 * {@link CallbackHandlerUnitTest} gets a FailedLoginException at once.
 */
public class VistaLoginModule implements LoginModule {

	/** Option: server address. */
	public static final String SERVER_ADDRESS_KEY = "gov.va.med.vistalink.security.ServerAddressKey";
	/** Option: server port. */
	public static final String SERVER_PORT_KEY = "gov.va.med.vistalink.security.ServerPortKey";

	private static final int CONNECT_TIME_OUT = 10000;
	private static final int SIGN_ON_TIME_OUT = 60000;

	private Subject subject;
	private CallbackHandler handler;
	private String host;
	private int port;
	private VistaLinkConnection connection;
	private Map demographics;
	private VistaKernelPrincipalImpl principal;

	/** {@inheritDoc} */
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
		this.subject = subject;
		this.handler = callbackHandler;
		Object h = options.get(SERVER_ADDRESS_KEY);
		Object p = options.get(SERVER_PORT_KEY);
		this.host = h == null ? "" : h.toString();
		this.port = p == null ? 0 : Integer.parseInt(p.toString());
	}

	/** {@inheritDoc} */
	public boolean login() throws LoginException {
		try {
			connection = new VistaLinkConnection(host, port, CONNECT_TIME_OUT);
		} catch (IOException e) {
			LoginException x = new VistaLoginModuleNoPathToListenerException("No listener at " + host + ":" + port);
			x.initCause(e);
			throw x;
		}
		connection.setTimeOut(SIGN_ON_TIME_OUT);
		try {
			while (true) {
				NameCallback access = new NameCallback("ACCESS CODE: ");
				PasswordCallback verify = new PasswordCallback("VERIFY CODE: ", false);
				TextInputCallback division = new TextInputCallback("DIVISION: ");
				ask(new Callback[] { access, verify, division });
				if (access.getName() == null || verify.getPassword() == null) {
					throw new VistaLoginModuleUserCancelledException("Sign-on cancelled");
				}
				Map demos = new HashMap();
				String[] fault = connection.signOn(access.getName(), new String(verify.getPassword()),
						division.getText() == null ? "" : division.getText(), demos);
				verify.clearPassword();
				if (fault == null) {
					demographics = demos;
					return true;
				}
				if ("TooManyInvalidAttempts".equals(fault[0])) {
					throw new VistaLoginModuleTooManyInvalidAttemptsException(fault[1]);
				}
				if (handler instanceof CallbackHandlerUnitTest) {
					throw new FailedLoginException(fault[1]);
				}
				ask(new Callback[] { new TextOutputCallback(TextOutputCallback.ERROR, fault[1]) });
			}
		} catch (SocketTimeoutException e) {
			close();
			LoginException x = new VistaLoginModuleUserTimedOutException("No answer from the server");
			x.initCause(e);
			throw x;
		} catch (IOException e) {
			close();
			LoginException x = new VistaLoginModuleNoPathToListenerException("Lost the connection to " + host);
			x.initCause(e);
			throw x;
		} catch (LoginException e) {
			close();
			throw e;
		}
	}

	private void ask(Callback[] callbacks) throws LoginException {
		try {
			handler.handle(callbacks);
		} catch (IOException e) {
			LoginException x = new LoginException("Callback handler failed");
			x.initCause(e);
			throw x;
		} catch (UnsupportedCallbackException e) {
			LoginException x = new LoginException("Callback handler failed");
			x.initCause(e);
			throw x;
		}
	}

	/** {@inheritDoc} */
	public boolean commit() throws LoginException {
		if (demographics == null) {
			return false;
		}
		principal = new VistaKernelPrincipalImpl(connection, demographics);
		subject.getPrincipals().add(principal);
		return true;
	}

	/** {@inheritDoc} */
	public boolean abort() throws LoginException {
		close();
		return true;
	}

	/** {@inheritDoc} */
	public boolean logout() throws LoginException {
		if (principal != null) {
			subject.getPrincipals().remove(principal);
			principal = null;
		}
		close();
		return true;
	}

	private void close() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
		demographics = null;
	}
}
