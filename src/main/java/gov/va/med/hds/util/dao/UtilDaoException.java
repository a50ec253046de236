package gov.va.med.hds.util.dao;

/**
 * Thrown when a util DAO can't get its data from the server.
 */
public class UtilDaoException extends Exception
{
	/**
	 * @param message the reason
	 */
	public UtilDaoException(String message)
	{
		super(message);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public UtilDaoException(Throwable cause)
	{
		super(cause);
	}
}
