package gov.va.med.hds.cd.prism;

/**
 * <code>DesktopWindowAdapter</code> provides a convenience
 * implementation of {@link IDesktopWindowListener} that clients may
 * subclass and hook into a window.
 */
public class DesktopWindowAdapter
		implements IDesktopWindowListener
{
	/**
	 * @see #windowDeactivated(DesktopWindowEvent)
	 */
	public void windowActivated(DesktopWindowEvent e)
	{
		// do nothing
	}
	/**
	 * @see #windowActivated(DesktopWindowEvent)
	 */	
	public void windowDeactivated(DesktopWindowEvent e)
	{
		// do nothing
	}
	
	/**
	 * @see #windowOpened(DesktopWindowEvent)
	 */
	public void windowOpening(DesktopWindowEvent e)
	{
		// do nothing
	}
	/**
	 * @see #windowOpening(DesktopWindowEvent)
	 */
	public void windowOpened(DesktopWindowEvent e)
	{
		// do nothing
	}
	
	/**
	 * @see #windowClosed(DesktopWindowEvent)
	 */
	public void windowClosing(DesktopWindowEvent e)
		throws DesktopWindowCloseVetoException
	{
		// do nothing
	}
	
	/**
	 * @see #windowClosing(DesktopWindowEvent)
	 */
	public void windowClosed(DesktopWindowEvent e)
	{
		// do nothing
	}

}
