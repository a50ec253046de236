package gov.va.med.hds.cd.session;

/**
 * The session plugin: gives the current session.
 */
public interface ISessionPlugin
{
    /**
     * @return the session, or null until the user has signed on
     */
    ISession getSession();
}
