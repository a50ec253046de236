package gov.va.med.hds.cd.session;

/**
 * A desktop session: the signed-on user and the listeners told of the session.
 */
public interface ISession
{
    /**
     * @param l the listener to add
     */
    void addSessionListener(ISessionListener l);

    /**
     * @param l the listener to remove
     */
    void removeSessionListener(ISessionListener l);

    /**
     * @return the user of the session
     */
    IUserDescriptor getUser();
}
