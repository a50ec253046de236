package gov.va.med.hds.cd.spectrum.longlist;

/**
 * Thrown by an IDataNeededListener when it cannot supply the data a long list asked for.
 */
public class DataProviderException extends Exception
{

	/**
	 * Creates an exception without a message.
	 */
	public DataProviderException()
	{
		super();
	}

	/**
	 * @param message what went wrong
	 */
	public DataProviderException( String message )
	{
		super( message );
	}

	/**
	 * @param cause the underlying failure
	 */
	public DataProviderException( Throwable cause )
	{
		super( cause );
	}

	/**
	 * @param message what went wrong
	 * @param cause the underlying failure
	 */
	public DataProviderException( String message, Throwable cause )
	{
		super( message, cause );
	}
}
