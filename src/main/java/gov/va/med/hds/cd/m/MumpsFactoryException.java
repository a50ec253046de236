package gov.va.med.hds.cd.m;

/**
 * This exception is generated when a broker factory encounters an
 * issue.
 */

public class MumpsFactoryException
	extends Exception
{

	//-----------------------------------------------------------------------
	//  Constructors
	//-----------------------------------------------------------------------

	/**
	 * Default constructor
	 */
	public MumpsFactoryException()
	{
		// Kept separate from MumpsException so that failures from create() are not caught by RPC
		// error handlers. The option context exceptions extend this class.
		super();
	} // end default constructor
	
	
	/**
	 * Constructor with a message
	 * 
	 * @param message Message
	 */
	public MumpsFactoryException(
		String message)
	{
		super(message);
	} // end message constructor


	/**
	 * Constructor with a message
	 * 
	 * @param message Message
	 * @param cause Indicates underlying exception
	 */
	public MumpsFactoryException(
			String message, Throwable cause)
	{
		// Keeps the underlying cause reachable through getCause.
		super(message, cause);
	} // end message constructor

	
	/**
	 * Constructor with a message
	 * 
	 * @param cause Indicates underlying exception
	 */
	public MumpsFactoryException(
			Throwable cause)
	{
		super(cause);
	} // end message constructor
	
} // end exception class
