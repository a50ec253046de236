package gov.va.med.hds.cd.mum.boot;

/**
 * Base of the update manager's checked exceptions.
 */
public class MUMException extends Exception
{
	public MUMException()
	{
		super();
	}

	/**
	 * @param message the reason
	 */
	public MUMException(String message)
	{
		super(message);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public MUMException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public MUMException(Throwable cause)
	{
		super(cause);
	}
}
