/*
 * Supplies a JAAS configuration that answers only for the application name "MockLoginModule",
 * returning one requisite entry for MockLoginModule with an empty option map. Any other name gets
 * null, and refresh does nothing.
 */
package gov.va.med.hds.cd.security.test;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * Mock JAAS security configuration.
 * </p>
 */

public class MockConfiguration extends Configuration
{

   /**
    * Create new instance.
    */
   
   public MockConfiguration()
   {
      super();
   }

	/* @see javax.security.auth.login.Configuration#getAppConfigurationEntry(java.lang.String) */
	@Override
	public AppConfigurationEntry[] getAppConfigurationEntry(String applicationName)
	{
      if ("MockLoginModule".equals(applicationName))
      {
   		AppConfigurationEntry[] result = new AppConfigurationEntry[1];
   		// The entry is REQUISITE and is the only one, so a failure in that module ends the login
   		// and decides its result.
   		result[0] =	new AppConfigurationEntry(MockLoginModule.class.getName(), AppConfigurationEntry.LoginModuleControlFlag.REQUISITE, new HashMap());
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
