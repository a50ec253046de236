package gov.va.med.hds.cd.mum.boot.utils;

/**
 * Thrown when tree data can't be read (bad XML, unreadable source) or made.
 */
public class TreeDataException extends Exception
{
	public TreeDataException()
	{
		super();
	}

	/**
	 * @param message the reason
	 */
	public TreeDataException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public TreeDataException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public TreeDataException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
