package gov.va.med.hds.cd.security;

/**
 * Thrown when the underlying security plugin cannot give its JAAS configuration or login context.
 */
public class PluginException extends Exception
{
    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public PluginException(String message)
    {
        super(message);
    }

    /**
     * Creates the exception from its cause.
     * @param cause the cause
     */
    public PluginException(Throwable cause)
    {
        super(cause);
    }
}
