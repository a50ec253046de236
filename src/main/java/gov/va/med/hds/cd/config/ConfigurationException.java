package gov.va.med.hds.cd.config;

/**
 * An exception class for denoting errors of the Configuration service
 * (creating, reading or changing a plugin's configuration).
 */
public class ConfigurationException extends Exception
{

    /**
     * Carries neither a message nor a cause.
     */
    public ConfigurationException()
    {
        super();
    }

    /**
     * Constructor with a specified error message.
     *
     * @param msg an error message string
     */
    public ConfigurationException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor which takes a message and a chained exception to rethrow.
     *
     * @param msg string to describe exception
     * @param t the throwable to rethrow
     */
    public ConfigurationException(String msg, Throwable t)
    {
        super(msg, t);
    }

    /**
     * Constructor which takes a chained exception to rethrow.
     *
     * @param t the throwable to rethrow
     */
    public ConfigurationException(Throwable t)
    {
        super(t);
    }

}
