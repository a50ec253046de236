package gov.va.med.hds.cd.security;

/**
 * Thrown by a security plugin factory that cannot create its plugin.
 */
public class PluginCreationFailedException extends Exception
{
    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public PluginCreationFailedException(String message)
    {
        super(message);
    }

    /**
     * Creates the exception from its cause.
     * @param cause the cause
     */
    public PluginCreationFailedException(Throwable cause)
    {
        super(cause);
    }
}
