package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when the user cancels the sign-on.
 */
public class UserCancelledAuthenticationException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public UserCancelledAuthenticationException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public UserCancelledAuthenticationException(String message)
    {
        super(message);
    }
}
