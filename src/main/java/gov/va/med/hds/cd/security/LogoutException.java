package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when signing the user off failed.
 */
public class LogoutException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public LogoutException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public LogoutException(String message)
    {
        super(message);
    }
}
