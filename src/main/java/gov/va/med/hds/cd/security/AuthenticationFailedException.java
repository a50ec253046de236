package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when the server rejects the user's credentials.
 */
public class AuthenticationFailedException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public AuthenticationFailedException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public AuthenticationFailedException(String message)
    {
        super(message);
    }
}
