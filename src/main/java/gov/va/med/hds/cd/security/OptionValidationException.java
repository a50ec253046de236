package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when the user's option contexts could not be validated at sign-on.
 */
public class OptionValidationException extends LoginException
{
    /**
     * Creates the exception with no detail message.
     */
    public OptionValidationException()
    {
        super();
    }

    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public OptionValidationException(String message)
    {
        super(message);
    }
}
