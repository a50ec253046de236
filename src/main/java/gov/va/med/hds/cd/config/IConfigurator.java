/*
 * Declares how a configuration is obtained by application name, either with a timeout or through a
 * ready listener, and how a parameter definition query reports its results to a callback.
 */
package gov.va.med.hds.cd.config;

public interface IConfigurator {

    public final static String PLUGIN_ID = "gov.va.med.hds.cd.config";

	public IConfiguration getConfiguration(String applicationName, int timeout)
			throws ConfigurationException;

    public IConfiguration getConfiguration(String applicationName,
            IConfigurationReadyListener listener)
        throws ConfigurationException;
    
	public void parameterDefinitionQuery(
			IParameterDefinitionCallListener callListener)
			throws ConfigurationException;

}
