package gov.va.med.hds.cd.m.internal;

/**
 * Exception specific to the BrokerCallQueue.
 */
public class BrokerCallQueueConfigException extends Exception
{
	/**
	 * Constructs a new exception with <code>null</code> as its
	 * detail message.
	 */
	public BrokerCallQueueConfigException()
	{
		// Both message and cause are null.
		super();
	}

	/**
	 * Constructs a new exception with the specified detail message.
	 *
	 * @param message the detail message.
	 */
	public BrokerCallQueueConfigException(String message)
	{
		// The cause stays null.
		super(message);
	}

	/**
	 * Constructs a new exception with the specified detail message and
	 * cause.
	 * <p>Note that the detail message associated with <code>cause</code> is
	 * <i>not</i> automatically incorporated into this exception's detail
	 * message.
	 *
	 * @param message the detail message.
	 * @param cause the cause (which is saved for later retrieval by the
	 * {@link #getCause()} method).  (A <tt>null</tt> value is permitted,
	 * and indicates that the cause is nonexistent or unknown.) 
	 */
	public BrokerCallQueueConfigException(String message, Throwable cause)
	{
		// Either argument may be null.
		super(message, cause);
	}
	/**
	 * Constructs a new exception with the specified cause.
	 *
	 * @param cause the cause (which is saved for later retrieval by the
	 * {@link #getCause()} method).  (A <tt>null</tt> value is permitted,
	 * and indicates that the cause is nonexistent or unknown.) 
	 */
	public BrokerCallQueueConfigException(Throwable cause)
	{
		// The message becomes cause.toString(), or null when the cause is null.
		super(cause);
	}
}
