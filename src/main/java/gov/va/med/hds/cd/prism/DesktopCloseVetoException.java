package gov.va.med.hds.cd.prism;

/**
 * <code>DesktopCloseVetoException</code> is thrown by {@link IDesktopListener}
 * implementations when a given listener or selection provider does not wish the 
 * desktop to be closed.
 */
public class DesktopCloseVetoException
		extends Exception
{
	/**
	 * Lets whoever catches the veto tell which close request was refused. Neither constructor
	 * checks it, so it may be null.
	 */
	private DesktopEvent event;
	/**
	 *	Construct an exception with no message or cause.
	 * 
	 *  @param e the <code>DesktopEvent</code> that the 
	 *  <code>IDesktopListener</code> did not want
	 *  to have proceed.
	 */
	public DesktopCloseVetoException(DesktopEvent e)
	{
		super();
		this.event = e;
	}
	
	/**
	 * Construct an exception with the specified message and no cause.
	 * 
	 * @param message the message to be displayed to the user about why 
	 * the window close operation is not allowed.
	 *  @param e the <code>DesktopEvent</code> that the 
	 *  <code>IDesktopListener</code> did not want
	 *  to have proceed.
	 */	
	public DesktopCloseVetoException(String message, DesktopEvent e)
	{
		// The message is meant to be shown to the user as the reason the close was refused.
		super(message);
		this.event = e;
	}
	/**
	 * @return the event associated with the close veto.
	 */
	public DesktopEvent getDesktopEvent()
	{
		return this.event;
	}
}
