package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when an option context the user needs is not valid on the server.
 */
public class InvalidOptionException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public InvalidOptionException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public InvalidOptionException(String message)
    {
        super(message);
    }
}
