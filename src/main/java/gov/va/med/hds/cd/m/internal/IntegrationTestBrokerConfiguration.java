package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

/**
 * An instance of this class represents the Java application
 * configuration.  It is also a Java standard JAAS Configuration.
 */
class IntegrationTestBrokerConfiguration extends Configuration {
   
	/**
	 * Protected constructor to enforce singleton pattern
	 */
	protected IntegrationTestBrokerConfiguration() {
		
	}
	
   /**
    * Returns the JAAS configuration (the Java application configuration)
    * @param applicationName The name of the application for which you're requesting the JAAS configuration.
    * @return AppConfigurationEntry[] The array containing the configuration description(s).
    */
   public AppConfigurationEntry[] getAppConfigurationEntry (String applicationName) {
      
      // return null XOR one(1) AppConfigurationEntry instance in an array
      if ( IntegrationTestBrokerLoginModule.class.getName().equals(applicationName) ) {
         
         // Build login module array
         AppConfigurationEntry[] result;
         
         // Define login module array
         result = new AppConfigurationEntry[1];
         
         // Build single login module and control flag
         result[0] = new AppConfigurationEntry (
               IntegrationTestBrokerLoginModule.class.getName(),
               AppConfigurationEntry.LoginModuleControlFlag.REQUISITE,
               options);
         
         // Return login module array with 1 record
         return result;
      } else {
         
         // Return with no login module configured
         return null;
         
      }
      
   }
   
   /**
    * No-op for now
    */
   public void refresh () {
   }
   
  
  /**
   * All callers share one instance. Values set through the setters therefore apply to every later
   * login that uses this configuration.
   */
  public static IntegrationTestBrokerConfiguration getInstance() {
	  if (instance == null) {
		  instance = new IntegrationTestBrokerConfiguration();
	  }
	  
	  return instance;
  }
   
  void setServerName(String name) {
	  options.put(LoginModuleBase.SERVER_NAME_KEY, name);
  }
  
  void setServerPort(int port) {
	  // The port is stored as a String because LoginModuleBase.initialize reads it back as a
	  // String and parses it with Integer.parseInt, e.g. 8000 becomes "8000" and then 8000 again.
	  options.put(LoginModuleBase.SERVER_PORT_KEY, String.valueOf(port));
  }
  
  void setRuntimeContext(IRuntimeContext runtime) {
	  // This is stored under the key LoginModuleBase.initialize reads to obtain the runtime
	  // context.
	  options.put(LoginModuleBase.RUNTIME_CONTEXT_KEY, runtime);
  }
  
  void setWantDebug(Boolean programmerDebug) {
	  options.put("programmerDebug", programmerDebug);
  }
  //  instance variables
  private static IntegrationTestBrokerConfiguration instance = null;
  /**
   * The setters must run before a login asks for this configuration, or initialize will not see
   * their values.
   */
  private HashMap options = new HashMap();

}
