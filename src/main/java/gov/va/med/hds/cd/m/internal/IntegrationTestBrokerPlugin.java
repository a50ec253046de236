package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;

/**
 * An instance of this class is responsible for providing a reference to the
 * JAAS login module for integration testing against RPCBroker.
 */
class IntegrationTestBrokerPlugin extends AbstractPlugin {
   public IntegrationTestBrokerPlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings)
       throws InvalidSettingsException
   {
      // The server and port fields are read only after the superclass constructor has run.
      super(runtime, settings);
      // These setters write into the shared singleton. Constructing a second plugin replaces the
      // values used by the first, debug flag included.
      IntegrationTestBrokerConfiguration.getInstance().setServerName(server);   
      IntegrationTestBrokerConfiguration.getInstance().setServerPort(port);
      IntegrationTestBrokerConfiguration.getInstance().setRuntimeContext(runtime);
      IntegrationTestBrokerConfiguration.getInstance().setWantDebug(new Boolean(settings.isDebug()));
   }
   
   /**
    * Returns our JAAS configuration.
    * @return Configuration The JAAS configuration.
    */
   public Configuration getConfiguration() throws PluginException   {
       return IntegrationTestBrokerConfiguration.getInstance();
   }

   /**
    * Returns the key name of the login module who owns the
    * JAAS configuration object.
    * @return String The lgin module key name.
    */
   protected String getLoginModuleKeyName(){
      return IntegrationTestBrokerLoginModule.class.getName();
   }
}
