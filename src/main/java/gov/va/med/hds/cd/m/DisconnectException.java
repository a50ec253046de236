package gov.va.med.hds.cd.m;

/**
 * Thrown when a connection to the M server cannot be closed.
 */
public class DisconnectException
	extends Exception
{
	/**
	 * @param message the description of the failure
	 */
	public DisconnectException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the underlying failure
	 */
	public DisconnectException(Throwable cause)
	{
		super(cause);
	}
}
