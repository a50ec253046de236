package gov.va.med.hds.cd.config;

/**
 * An exception class for denoting DAO level errors in the Configuration framework
 */
public class ConfigDAOException extends Exception
{

    /**
     * Carries neither a message nor a cause.
     */
    public ConfigDAOException()
    {
        super();
    }

    /**
     * Constructor with a specified error message.
     *
     * @param msg an error message string
     */
    public ConfigDAOException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor which takes a message and a chained exception to rethrow.
     *
     * @param msg string to describe exception
     * @param t the throwable to rethrow
     */
    public ConfigDAOException(String msg, Throwable t)
    {
        // Keeps t as the cause, so getCause returns it and its stack trace prints after this one.
        super(msg, t);
    }

    /**
     * Constructor which takes a chained exception to rethrow.
     *
     * @param t the throwable to rethrow
     */
    public ConfigDAOException(Throwable t)
    {
        super(t);
    }

}
