package gov.va.med.hds.cd.mum.boot;

/**
 * Thrown when Boot can't find or start the startup class.
 */
public class BootFailureException extends MUMException
{
	/**
	 * @param message the reason
	 */
	public BootFailureException(String message)
	{
		super(message);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public BootFailureException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
