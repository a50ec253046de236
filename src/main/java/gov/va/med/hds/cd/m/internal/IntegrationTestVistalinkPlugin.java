package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.PluginException;

import javax.security.auth.login.Configuration;

/**
 * An instance of this class is responsible for providing a reference to the
 * JAAS login module for integration testing against VistaLink.
 */
class IntegrationTestVistalinkPlugin extends AbstractPlugin {
   public IntegrationTestVistalinkPlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings)
   	throws InvalidSettingsException {
   	super(runtime, settings);
   
   	
   	// This writes into the shared singleton. The last plugin constructed decides the server, port
   	// and runtime for every login that uses this configuration.
   	IntegrationTestVistalinkConfiguration.getInstance().setServerName(server);   
   	IntegrationTestVistalinkConfiguration.getInstance().setServerPort(port);
   	IntegrationTestVistalinkConfiguration.getInstance().setRuntimeContext(runtime);
   }
   
   /**
    * Returns our JAAS configuration.
    * @return Configuration The JAAS configuration.
    * @throws PluginException
    */
   public Configuration getConfiguration() throws PluginException {
      return IntegrationTestVistalinkConfiguration.getInstance();
   }
	
   /**
    * Returns the key name of the login module who owns the
    * JAAS configuration object.
    * @return String The login module key name.
    */
   protected String getLoginModuleKeyName(){
   	return IntegrationTestVistalinkLoginModule.class.getName();
   }

}
