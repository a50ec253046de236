package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IConnectRequest;

/**
 * Connect request for the cache queue. There is no server, so the setters ignore their input, the
 * name is null and the port is 0.
 */
class XmlCacheConnectRequest implements IConnectRequest
{

    /**
     * <p>
     * Constructs a new instance of this object.
     * </p>
     * 
     * @param timeLimit
     *            the time out limit (in seconds) for the connection.
     */
    public XmlCacheConnectRequest(int timeLimit)
    {
        // Unlike VistalinkConnectRequest, no minimum is applied; zero or negative values pass
        // through unchanged.
        this.timeLimit = timeLimit;
    }

    public void setServerName(String serverName)
    {
    }

    public String getServerName()
    {
        return null;
    }

    public void setServerPort(int serverPort)
    {
    }

    public int getServerPort()
    {
        return 0;
    }

    /**
     * <p>
     * Gets the time out period for this connection.
     * </p>
     * 
     * @return the time out value in seconds.
     */
    public int getTimeLimit()
    {
        return this.timeLimit;
    }

    private final static int DEFAULT_TIME_LIMIT = 30;

    /**
     * Always overwritten by the constructor.
     */
    private int timeLimit = DEFAULT_TIME_LIMIT;

}
