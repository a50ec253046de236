package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when no connection to the server could be made or kept during sign-on.
 */
public class ConnectionFailedException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public ConnectionFailedException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public ConnectionFailedException(String message)
    {
        super(message);
    }
}
