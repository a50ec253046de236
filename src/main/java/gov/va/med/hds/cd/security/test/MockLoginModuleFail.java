package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.security.AuthenticationFailedException;

import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Mock JAAS login module whose login always fails; named by MockConfigurationFail.
 */
public class MockLoginModuleFail implements LoginModule
{
	/* @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject, javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map) */
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
	{
	}

	/* @see javax.security.auth.spi.LoginModule#login() */
	public boolean login() throws LoginException
	{
		throw new AuthenticationFailedException("Mock authentication failure");
	}

	/* @see javax.security.auth.spi.LoginModule#commit() */
	public boolean commit() throws LoginException
	{
		return false;
	}

	/* @see javax.security.auth.spi.LoginModule#abort() */
	public boolean abort() throws LoginException
	{
		return true;
	}

	/* @see javax.security.auth.spi.LoginModule#logout() */
	public boolean logout() throws LoginException
	{
		return true;
	}
}
