package gov.va.med.hds.cd.security;

import javax.security.auth.login.LoginException;

/**
 * Thrown when the user info of the logged-in subject cannot be made. It is a LoginException,
 * since login() hands back the user info.
 */
public class CouldNotCreateUserInfoException extends LoginException
{
    /**
     * Creates the exception with a detail message.
     * @param message the detail message
     */
    public CouldNotCreateUserInfoException(String message)
    {
        super(message);
    }
}
