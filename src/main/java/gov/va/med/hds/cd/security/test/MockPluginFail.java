/*
 * Builds the JAAS login context for the application name "MockLoginModuleFail" and reports
 * MockConfigurationFail as its configuration. The runtime context given to the constructor is not
 * kept.
 */
package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.IPlugin;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Mock security plug-in implementation.
 * </p>
 */
class MockPluginFail implements IPlugin
{

   /**
    * Create new instance.
    */
   
   public MockPluginFail(IRuntimeContext runtime)
   {
      // nothing here
   }

	/* @see gov.va.med.hds.cd.security.IPlugin#createLoginContext() */
	public LoginContext createLoginContext() throws PluginException
	{
      ClassLoader old = null;
      try
      {
   		old = Thread.currentThread().getContextClassLoader();
   		// LoginContext loads module classes through the thread's context class loader, so this
   		// class's loader is put in place while the context is built; the finally block puts back
   		// the previous loader.
   		Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
         return new LoginContext("MockLoginModuleFail");
      }
		catch (LoginException e)
		{
			// A LoginException raised while the context is built reaches callers wrapped in
			// PluginException.
			throw new PluginException(e);
		}
      finally
      {
         if (old != null)
            Thread.currentThread().setContextClassLoader(old);
      }
	}

	/* @see gov.va.med.hds.cd.security.IPlugin#getConfiguration() */
	public Configuration getConfiguration()
	{
		return new MockConfigurationFail();
	}

}
