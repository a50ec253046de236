package gov.va.med.hds.cd.security;

/**
 * A failure of the security service.
 */
public class SecurityException extends Exception
{
    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public SecurityException(String message)
    {
        super(message);
    }

    /**
     * Creates the exception from its cause.
     * @param cause the cause
     */
    public SecurityException(Throwable cause)
    {
        super(cause);
    }
}
