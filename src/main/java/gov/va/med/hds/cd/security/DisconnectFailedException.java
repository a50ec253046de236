package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when the connection to the server could not be closed.
 */
public class DisconnectFailedException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public DisconnectFailedException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public DisconnectFailedException(String message)
    {
        super(message);
    }
}
