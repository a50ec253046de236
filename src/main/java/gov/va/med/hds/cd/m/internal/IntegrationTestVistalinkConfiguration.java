package gov.va.med.hds.cd.m.internal;

import javax.security.auth.login.AppConfigurationEntry;

/**
 * An instance of this class is responsible for providing the
 * JAAS configuration for integration testing against VistaLink.
 */
class IntegrationTestVistalinkConfiguration extends AbstractVistalinkConfiguration {
   
   /**
    * The static user login code A credential
    */
   private static final String CODE_A = "<access-code>";
   /**
    * The static user login code B credential
    */
   private static final String CODE_B = "<verify-code>";
   /**
    * The static user login division credential
    */
   private static final String DIVISION = "";

   /**
    * Protected constructor to enforce singleton pattern
    */
   protected IntegrationTestVistalinkConfiguration() {
      // Build the options map
      options.put("ACCESS_CODE_KEY", CODE_A);
      // These keys must match the ones IntegrationTestVistalinkLoginModule reads back to build its
      // callback handler. A mismatch would hand it null credentials.
      options.put("VERIFY_CODE_KEY", CODE_B);
      options.put("DIVISION_KEY", DIVISION);
   }
	
   /**
    * Returns the JAAS configuration (the Java application configuration)
    * @param applicationName The name of the application for which you're requesting the JAAS configuration.
    * @return AppConfigurationEntry[] The array containing the configuration description(s).
    */
   public AppConfigurationEntry[] getAppConfigurationEntry (String applicationName) {
      
      // return null XOR one(1) AppConfigurationEntry instance in an array
      if ( IntegrationTestVistalinkLoginModule.class.getName().equals(applicationName) ) {
         
         // Build login module array
         AppConfigurationEntry[] result;
         
         // Define login module array
         result = new AppConfigurationEntry[1];
         
         // Build single login module and control flag
         result[0] = new AppConfigurationEntry (
               IntegrationTestVistalinkLoginModule.class.getName(),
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
    * Singleton instance of the integration test JAAS configuration.
    * @return Configuration The JAAS configuration.
    */
   public static IntegrationTestVistalinkConfiguration getInstance() {
      
      // The instance is created on first call. The credential options are therefore put into the
      // map exactly once, in the constructor.
      if (instance == null) {
         instance = new IntegrationTestVistalinkConfiguration();
      }
      
      return instance;
   }
   
   //  instance variables

   /**
    * The JAAS configuration singleton instance
    */
   private static IntegrationTestVistalinkConfiguration instance = null;

}
