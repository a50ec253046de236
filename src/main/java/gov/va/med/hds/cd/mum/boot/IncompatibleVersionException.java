package gov.va.med.hds.cd.mum.boot;

/**
 * Thrown when the Java version is too old for the desktop.
 */
public class IncompatibleVersionException extends MUMException
{
	/**
	 * @param message the reason
	 */
	public IncompatibleVersionException(String message)
	{
		super(message);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public IncompatibleVersionException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
