package gov.va.med.hds.cd.m;

/**
 * Thrown when a connection object cannot be created.
 */
public class CreateException
	extends Exception
{
	/**
	 * @param cause the underlying failure
	 */
	public CreateException(Throwable cause)
	{
		super(cause);
	}
}
