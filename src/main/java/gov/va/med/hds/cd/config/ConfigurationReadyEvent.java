package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * An event object encapsulating the availability of a configuration.
 *
 */
public class ConfigurationReadyEvent extends EventObject
{
    private IConfiguration configuration;

    public ConfigurationReadyEvent(Object source)
    {
        super(source);
        // The source must be an IConfiguration, or this throws ClassCastException. A null source
        // is already rejected by EventObject with IllegalArgumentException.
        this.configuration = (IConfiguration)source;
    }

    /**
     * Get the configuration that has just become ready.
     *
     * @return the configuration
     */
    public IConfiguration getConfiguration()
    {
        return this.configuration;
    }

}
