package gov.va.med.hds.cd.m;

/**
 * Thrown when a text cannot be encrypted for the M server.
 */
public class EncryptException
	extends Exception
{
	/**
	 * @param cause the underlying failure
	 */
	public EncryptException(Throwable cause)
	{
		super(cause);
	}
}
