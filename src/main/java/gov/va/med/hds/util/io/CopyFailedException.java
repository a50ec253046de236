package gov.va.med.hds.util.io;

/**
 * Thrown when FileUtilities can't copy a file.
 */
public class CopyFailedException extends Exception
{
	/**
	 * @param message what could not be copied
	 */
	public CopyFailedException(String message)
	{
		super(message);
	}

	/**
	 * @param message what could not be copied
	 * @param cause the failure behind it
	 */
	public CopyFailedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
