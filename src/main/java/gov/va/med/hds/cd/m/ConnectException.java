package gov.va.med.hds.cd.m;

/**
 * Thrown when a connection to the M server cannot be made.
 */
public class ConnectException
	extends Exception
{
	/**
	 * @param message the description of the failure
	 */
	public ConnectException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the underlying failure
	 */
	public ConnectException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message the description of the failure
	 * @param cause the underlying failure
	 */
	public ConnectException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
