package gov.va.med.hds.cd.config.test;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameterDefinitionCallListener;
import gov.va.med.hds.cd.config.IPreferencePage;
import gov.va.med.hds.cd.config.PreferencePageException;

import java.util.HashMap;
import java.util.Map;

/**
 * Mock IConfigurator that hands out one MockConfiguration per plugin id.
 */
class MockConfigurator implements IConfigurator {

	/** The singleton instance of the Configurator. */
	private static MockConfigurator instance = null;
	
	/** The map of plugin id to configuration. */
	private static Map configMap = new HashMap();


	/**
	 * Default constructor.
	 */
	public MockConfigurator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IConfigurator#getConfiguration(java.lang.String,
	 *      int)
	 */
	@Override
	public IConfiguration getConfiguration(String pluginId, int timeOut) {
		// Always returns null; only the listener variant creates configurations.
		return null;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IConfigurator#getConfiguration(java.lang.String, gov.va.med.hds.cd.config.IConfigurationReadyListener)
	 */
	@Override
	public IConfiguration getConfiguration(String pluginId,
			IConfigurationReadyListener crl) throws ConfigurationException {

		IConfiguration pluginConfig;

		// configMap is static, so one MockConfiguration per plugin id is shared by all
		// MockConfigurator instances for as long as the class stays loaded. crl is not used.
		if (configMap.containsKey(pluginId)) {
			// Is plugin configuration already there?

			pluginConfig = (MockConfiguration) configMap.get(pluginId);

		} else {
			// If there is no Configuration object yet for plugin
			// Create one for the pluginId passed in
			pluginConfig = new MockConfiguration(pluginId);
			// If the constructor throws, nothing is cached, and the next call for that plugin id
			// tries again.
			configMap.put(pluginId, pluginConfig);
		}

		return pluginConfig;

	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IConfigurator#parameterDefinitionQuery(gov.va.med.hds.cd.config.IParameterDefinitionCallListener)
	 */
	@Override
	public void parameterDefinitionQuery(IParameterDefinitionCallListener listener)
			throws ConfigurationException {
	}

    public IPreferencePage getPreferencePage(String preferencePageId)
            throws PreferencePageException {
        // not Implemented
        return null;
    }

	public IConfigDAO getDAO() {
		// Always returns null.
		return null;
	}



}
