package gov.va.med.hds.cd.m.internal;

/**
 * <p>
 * Indicates a configuration or setup problem for the XmlCacheCallQueue.
 * </p>
 */
public class XmlCacheCallQueueConfigException extends Exception
{

    /**
     * Mirrors Exception's four constructors; a given cause is returned by getCause.
     */
    public XmlCacheCallQueueConfigException()
    {
        super();
    }

    public XmlCacheCallQueueConfigException(String message)
    {
        super(message);
    }

    public XmlCacheCallQueueConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XmlCacheCallQueueConfigException(Throwable cause)
    {
        super(cause);
    }

}
