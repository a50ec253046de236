package gov.va.med.hds.util.collections;

/**
 * Thrown by a fifo that is full on add or empty on remove, or when an item can't be queued.
 */
public class FifoException extends Exception
{
	/**
	 * @param message the reason
	 */
	public FifoException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public FifoException(Throwable cause)
	{
		super(cause);
	}
}
