package gov.va.med.hds.cd.security;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * The security service: logs the user in and out and gives the logged-in user.
 */
public interface ISecurity
{
    /**
     * Logs the user in.
     * @return the user info of the logged-in user
     * @throws LoginException the login failed
     */
    IUserInfo login() throws LoginException;

    /**
     * Logs the user out, if logged in.
     * @throws LoginException the logout failed
     */
    void logout() throws LoginException;

    /**
     * @return the subject of the login context
     */
    Subject getSubject();

    /**
     * @return the user info of the logged-in user
     * @throws CouldNotCreateUserInfoException the subject has no single principal
     */
    IUserInfo getUserInfo() throws CouldNotCreateUserInfoException;

    /**
     * Runs an action as the logged-in subject.
     * @param action the action to run
     */
    void doAs(PrivilegedAction action);
}
