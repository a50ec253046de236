package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when the server refuses sign-on after too many invalid attempts.
 */
public class TooManyInvalidLoginAttemptsException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public TooManyInvalidLoginAttemptsException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public TooManyInvalidLoginAttemptsException(String message)
    {
        super(message);
    }
}
