package gov.va.med.hds.cd.m;

/**
 * This exception is generated when an RPC cannot be executed
 * because none of the installed plug-in descriptors provides it.
 */

public class RPCDoesNotExistInPluginDescriptorsException
	extends MumpsException
{
	//-----------------------------------------------------------------------
	//  Constructors
	//-----------------------------------------------------------------------

	/**
	 * Default constructor
	 */
	public RPCDoesNotExistInPluginDescriptorsException()
	{
		// A MumpsException, so it passes through every callRPC throws clause. Catch it before
		// MumpsException to handle the missing-RPC case on its own.
		super();
	} // end default constructor
	
	
	/**
	 * Constructor with a message
	 * 
	 * @param message Message
	 */
	public RPCDoesNotExistInPluginDescriptorsException(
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
	public RPCDoesNotExistInPluginDescriptorsException(
			String message, Throwable cause)
	{
		super(message, cause);
	} // end message constructor

	
	/**
	 * Constructor with a message
	 * 
	 * @param cause Indicates underlying exception
	 */
	public RPCDoesNotExistInPluginDescriptorsException(
			Throwable cause)
	{
		super(cause);
	} // end message constructor

} // end class
