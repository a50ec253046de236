package gov.va.med.hds.task.data;

/**
 * Thrown when task data cannot be read from or written to its store.
 */
public class TaskDataAccessException extends Exception
{
	/**
	 * @param message the reason
	 */
	public TaskDataAccessException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the underlying failure
	 */
	public TaskDataAccessException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message the reason
	 * @param cause the underlying failure
	 */
	public TaskDataAccessException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
