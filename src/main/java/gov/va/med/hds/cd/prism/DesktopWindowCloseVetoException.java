package gov.va.med.hds.cd.prism;

/**
 * <code>DesktopWindowCloseVetoException</code> is thrown by
 * {@link IDesktopWindowListener} implementations and {@link IDesktopListener} 
 * implementations when a given listener or selection provider does not wish 
 * the window to be closed.
 */
public class DesktopWindowCloseVetoException
		extends Exception
{
	private DesktopWindowEvent event;//the event that was vetoed

	/**
	 *	Construct an exception with no message or cause.
	 *  @param e the <code>DesktopWindowEvent</code> that the 
	 *  <code>IDesktopWindowListener</code> did not want
	 *  to have proceed.
	 */
	public DesktopWindowCloseVetoException(DesktopWindowEvent e)
	{
		// With no message, getMessage() returns null.
		super();
		event = e;
	}
	/**
	 * Construct an exception with the specified message and no cause.
	 * 
	 * @param e the event which was vetoed.
	 * @param message the message to be displayed to the user about why 
	 * the window close operation is not allowed.
	 */
	public DesktopWindowCloseVetoException(DesktopWindowEvent e, String message)
	{
		// Here the event comes before the message, the reverse of DesktopCloseVetoException's
		// constructor.
		super(message);
		event = e;
	}
	/**
	 * Construct an exception with the specified message and cause, that part
	 * of an exception chain that forced this exception to be thrown.
	 * @param e the event which was vetoed
	 * @param message the message to be displayed to the user about why 
	 * the window close operation is not allowed.
	 * @param cause the exception which caused this one to be sent.
	 */	
	public DesktopWindowCloseVetoException(DesktopWindowEvent e, String message, Throwable cause)
	{
		super(message, cause);
		event = e;
	}
	
	/**
	 * Construct an exception with no message but with a caused by exception.
	 * @param e the event which was vetoed
	 * @param cause the exception which caused this one to be thrown 
	 */	
	public DesktopWindowCloseVetoException(DesktopWindowEvent e, Throwable cause)
	{
		// Throwable(Throwable) uses cause.toString() as the message when the cause is non-null, so
		// getMessage() is not null here.
		super(cause);
		event = e;
	}
	
	/**
	 * @return the event which was vetoed
	 */
	public DesktopWindowEvent getDesktopWindowEvent()
	{
		return event;
	}
}
