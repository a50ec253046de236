package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.security.auth.login.Configuration;

/**
 * The BrokerPlugin is a Plugin which sets up the shared BrokerConfiguration
 * from its connection settings and logs in through the BrokerLoginModule.
 */
public class BrokerPlugin extends AbstractPlugin {

  /**
   * Creates a BrokerPlugin for a given runtime and
   * set of Connection Settings.
   * @param runtime the runtime context
   * @param settings the connection settings
   * @throws gov.va.med.hds.cd.m.InvalidSettingsException if the settings are invalid
   */
  public BrokerPlugin(IRuntimeContext runtime, IMumpsConnectionSettings settings)
      throws InvalidSettingsException {
    // Each plugin writes its server, port, runtime and debug flag into the shared
    // BrokerConfiguration, so the settings from the most recent construction are the ones it
    // holds.
    super(runtime, settings);

    // Configure the shared BrokerConfiguration from these settings.
    BrokerConfiguration.getInstance().setServerName(server);
    BrokerConfiguration.getInstance().setServerPort(port);
    BrokerConfiguration.getInstance().setRuntimeContext(runtime);
    BrokerConfiguration.getInstance().setWantDebug(new Boolean(settings.isDebug()));
  }

  /**
   * Returns the Configuration instance
   * controlled by this BrokerPlugin.
   * @see gov.va.med.hds.cd.m.internal.BrokerConfiguration
   * @return Configuration for use in LoginContexts.
   */
  public Configuration getConfiguration() {
    // Returns the object that the constructor filled in, for use by LoginContexts.
    return BrokerConfiguration.getInstance();
  }

  /**
   * The key is the fully qualified class name of BrokerLoginModule.
   */
  protected String getLoginModuleKeyName() {
    return BrokerLoginModule.class.getName();
  }
}
