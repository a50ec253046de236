package gov.va.med.hds.cd.m;

/**
 * Thrown when a call cache document does not validate against its schema.
 */
public class ValidationFailedException
	extends Exception
{
	/**
	 * @param cause the underlying failure
	 */
	public ValidationFailedException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message the description of the failure
	 * @param cause the underlying failure
	 */
	public ValidationFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
