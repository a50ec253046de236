package gov.va.med.hds.cd.ccow.internal;

/**
 * Ends the handling of a request whose reply (an HTTP error) has already been sent.
 */
class TinyWebThreadException extends Exception
{
	/**
	 * @param message the reason of the error reply
	 */
	public TinyWebThreadException(String message)
	{
		super(message);
	}
}
