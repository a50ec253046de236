/*
 * Supplies a JAAS configuration that answers only for the application name "MockLoginModuleFail",
 * returning one requisite entry with an empty option map. Any other name gets null, and refresh
 * does nothing.
 */
package gov.va.med.hds.cd.security.test;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * Mock JAAS security configuration.
 * </p>
 */

public class MockConfigurationFail extends Configuration
{

   /**
    * Create new instance.
    */
   
   public MockConfigurationFail()
   {
      super();
   }

	/* @see javax.security.auth.login.Configuration#getAppConfigurationEntry(java.lang.String) */
	@Override
	public AppConfigurationEntry[] getAppConfigurationEntry(String applicationName)
	{
      if ("MockLoginModuleFail".equals(applicationName))
      {
   		AppConfigurationEntry[] result = new AppConfigurationEntry[1];
   		// The module class is named by a string, so it is resolved only when a login runs, not
   		// when this class is compiled or loaded.
   		result[0] =	new AppConfigurationEntry("gov.va.med.hds.cd.security.test.MockLoginModuleFail", AppConfigurationEntry.LoginModuleControlFlag.REQUISITE, new HashMap());
   		return result;
      }
		return null; 
	}

   /* @see javax.security.auth.login.Configuration#refresh() */
   @Override
   public void refresh()
   {
   }

}
