package gov.va.med.hds.cd.config;

/**
 * This basic adapter implementation implements the IConfigurationReadyListener
 * and IConfigurationChangeListener interfaces and does nothing in the behavior
 * of any method.
 */
public class ConfigurationAdapter implements IConfigurationChangeListener,
    IConfigurationReadyListener
{

    /**
     * Every callback here is a no-op. A subclass overrides only what it needs, and any callback it
     * does not override, configurationCallFailed included, is dropped.
     */
    public ConfigurationAdapter()
    {

    }


    /** Handle exceptions that occur during configuration parameter load.
     * @param ce the exception that occurred
     */
    public void configurationCallFailed(ConfigurationException ce)
    {
    }


    /** Handle a signal that the configuration has been received and is
     * ready to use.
     * @param cre an event containing the ready configuration object.
     */
    public void configurationReady(ConfigurationReadyEvent cre)
    {
    }


    /** Handle a signal that some portion of the configuration has changed.
     * @param cce a ConfiguationChangeEvent object encapsulating the change.
     */
    public void configurationChanged(ConfigurationChangeEvent cce)
    {
    }

}
