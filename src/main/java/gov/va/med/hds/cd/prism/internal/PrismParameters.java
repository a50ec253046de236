package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.util.ExceptionStackTrace;

/**
 * Reads prism settings from the configuration; without a configuration every getter falls back to
 * a default or to the value it last read.
 */
public class PrismParameters implements IPrismParameters
{
    private ILogger logger;
    private IRuntimeContext runtimeContext;
    private static final String COUNTDOWN_KEY = "Countdown Seconds upon Timeout";
    private static final String TIMEOUT_KEY = "Timeout for GUI chart";
    private static final String DEFAULT_PERSPECTIVE_KEY = "Default Perspective";
    private static final String ADA_SECTION_508_NOTICE = "ADA Section 508 Notice Acknowledged";
    private static final int DEFAULT_TIMEOUT_SECONDS = 240;
    private static final int DEFAULT_COUNTDOWN_SECONDS = 20;

    private volatile IConfiguration configuration = null;
    private static final int CONFIGURATION_READY_TIMEOUT_MILLISECONDS = 2000;
    private int timeoutSeconds = DEFAULT_TIMEOUT_SECONDS;
    private int countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
    private boolean ada508Notice = false;
    private String defaultPerspective = "";

    /**
     *  Requests the prism configuration and waits a limited time for it to arrive.
     *
     * @param runtimeContext   The runtime context.
     */
    public PrismParameters(IRuntimeContext runtimeContext)
    {
        this.runtimeContext = runtimeContext;
        this.logger = runtimeContext.getLogger(PrismParameters.class);

        try
        {
            // The configurator delivers the configuration through a callback, so the field stays
            // null until the listener below stores it.
            IConfigurator configurator = (IConfigurator)runtimeContext.getPluginInstance("gov.va.med.hds.cd.config");

            configurator.getConfiguration("gov.va.med.hds.cd.prism", new ConfigurationReadyListener());

            // TODO - Improve this delay waiting logic.
            // Pause as long as the call takes to make sure the perspecive panel has something to work with.
            // Do not wait forever.  The timeout will just get set to the default, but that is still better
            // than locking up the application forever if configuration is broken.
            synchronized (this)
            {
                // Returns when either listener method calls notify, or after 2000 ms; if no
                // configuration arrived by then, the getters use their defaults.
                this.wait(CONFIGURATION_READY_TIMEOUT_MILLISECONDS);
            }

            if (!hasConfiguration())
            {
                this.logger.warning("Call to get prism configuration parameters timed out.");
            }
        }
        catch (Exception e)
        {
            // Any failure leaves the configuration null, so the object still works with defaults
            // instead of failing construction.
            logger.warning("Unable to get prism configuration parameters: " + ExceptionStackTrace.getStackTrace(e));
        }
    }


    /**
     *  Creates the parameters from an already available configuration.
     *
     * @param configuration
     */
    public PrismParameters(IConfiguration configuration, IRuntimeContext runtimeContext)
    {
        // Callers of this constructor supply the configuration directly, so nothing waits for a
        // callback.
        this.configuration = configuration;
        this.runtimeContext = runtimeContext;
        this.logger = runtimeContext.getLogger(PrismParameters.class);
    }


    /**
     * Returns the countdown, 20 by default, read again from the configuration on each call.
     */
    public int getCountdownSeconds()
    {
        if (!hasConfiguration())
        {
            return countdownSeconds;
        }

        // An empty value is treated like a missing one and keeps the previous countdown.
        String value = getParameterValue(COUNTDOWN_KEY);

        if (value != null && !value.equals(""))
        {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException to the
            // caller. The parsed value is kept, so a later missing parameter returns the last
            // value read.
            countdownSeconds = Integer.parseInt(value);
        }
        else
        {
            logger.warning("No System Level Parameter defined for ORWOR TIMEOUT COUNTDOWN. Use option XPAR EDIT to correct.");
        }

        return countdownSeconds;
    }


    /**
     * Returns the timeout, 240 by default, read again from the configuration on each call.
     */
    public int getTimeoutSeconds()
    {
        if (!hasConfiguration())
        {
            return timeoutSeconds;
        }

        String value = getParameterValue(TIMEOUT_KEY);

        if (value != null && !value.equals(""))
        {
            // An empty value is treated like a missing one and keeps the previous timeout.
            timeoutSeconds = Integer.parseInt(value);
        }

        return timeoutSeconds;
    }


    /**
     * Implementation of the configuration for having a default perspective.
     *
     * @return   The DefaultPerspective value
     */
    public String getDefaultPerspective()
    {
        if (!hasConfiguration())
        {
            return "";
        }

        String value = getParameterValue(DEFAULT_PERSPECTIVE_KEY);

        // A missing parameter gives the same empty string as having no configuration.
        if (value == null)
        {
            return "";
        }

        return value;
    }

    /**
     *  Returns the ids of the available perspectives.
     *
     * @return   The AvailablePerspectiveIds value
     */
    public String[] getPerspectiveIds()
    {
        try
        {
        	IPerspectiveListDAO dao = getPerspectiveListDAO();

        	String[] ids = dao.getAvailablePerspectiveIds();

        	return ids;
        }
        catch(Exception e)
        {
            runtimeContext.getLogger(getClass()).error("Error fetching perspective list", e);
            // Any failure to reach the registry or the DAO yields an empty array.
            return new String[0];
        }
    }


    /**
     * Returns the {@link IPerspectiveListDAO} from the dao registry.
     */
    private IPerspectiveListDAO getPerspectiveListDAO() throws Exception
    {
       	return (IPerspectiveListDAO)getDaoRegistry().getDAO(IPerspectiveListDAO.class.getName());
    }


    /**
     * This method returns the {@link IDaoRegistry} plug-in.
     *
     * @return the dao registry.
     */
    private IDaoRegistry getDaoRegistry() throws Exception
    {
        return (IDaoRegistry)runtimeContext.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    }


    /**
     * Return the configuration.
     *
     * @return   The Configuration value
     */
    private IConfiguration getConfiguration()
    {
        return configuration;
    }


    /**
     * Returns true if there is a configuration.
     */
    private boolean hasConfiguration()
    {
        return getConfiguration() != null;
    }


    /**
     * Callers must check hasConfiguration first, because the configuration is dereferenced
     * directly. Returns null when the parameter does not exist.
     */
    private String getParameterValue(String parameterKey)
    {
        try
        {
            IParameter param = configuration.getParameter(parameterKey);

            return param.getValue();
        }
        catch (NonExistentParameterException e)
        {
            return null;
        }
    }


    /**
     *  Listener called when configuration is ready.
     *
     */
    private class ConfigurationReadyListener implements IConfigurationReadyListener
    {
        /**
		 * Handles failure of attempts to retrieve configuration settings.
         */
        public void configurationCallFailed(ConfigurationException ce)
        {
            logger.warning("Call to get prism configuration parameters failed", ce);

            // Make sure pausing gui thread gets released.

            synchronized (PrismParameters.this)
            {
                // Wakes the constructor thread waiting on the same monitor, so a failed call does
                // not cost the full 2000 ms.
                PrismParameters.this.notify();
            }
        }


        /**
         *  Stores the configuration once it is available.
         *
         * @param   cre the event carrying the configuration.
         */
        public void configurationReady(ConfigurationReadyEvent cre)
        {
            // Grab configuration needed to find perspectives from.

            configuration = cre.getConfiguration();

            // Make sure pausing gui thread gets released.

            synchronized (PrismParameters.this)
            {
                // The configuration is assigned before the monitor is entered, so the woken
                // constructor thread sees it.
                PrismParameters.this.notify();
            }
        }
    }

	/**
	 *  Is 508 notice acknowledged?
	 */
	public boolean getSection508Notice()
	{
		if (!hasConfiguration())
		{
			// Without a configuration this is always false, whatever the cached field holds.
			return false;
		}

		String value = getParameterValue(ADA_SECTION_508_NOTICE);

		if (value != null)
		{
		    // Any value other than "true", in any letter case, counts as not acknowledged. A
		    // missing parameter keeps the previous answer.
		    ada508Notice = value.equalsIgnoreCase("true");
		}

		return ada508Notice;
	}


	/**
	 *  Implementation of the setSection508Notice method
	 *  By setting this to true, this populates the property acknowledged to true.
	 */
	public void setSection508Notice()
	{
		try
		{
			// With no configuration this throws NullPointerException, which the catch below logs.
			configuration.putParameter(ADA_SECTION_508_NOTICE, "true");
		}
		catch(Exception e)
		{
			ILogger logger = runtimeContext.getLogger(getClass().getName());

			logger.warning("Unable to load 508 notice: ",e);
		}
	}

	public String getDesktopTheme()
	{
		if (!hasConfiguration())
		{
			return null;
		}

		// Null when the parameter is absent, the same as having no configuration.
		String desktopTheme = getParameterValue("Desktop Theme");

		return desktopTheme;
	}

	public void addParameterChangeListener(IParameterChangeListener pcm)
	{
		// Listeners offered while there is no configuration are dropped, not queued.
		if(configuration != null)
		   configuration.addParameterChangeListener(pcm);
	}
}
