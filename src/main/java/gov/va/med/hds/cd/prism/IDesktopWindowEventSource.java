package gov.va.med.hds.cd.prism;

/**
 * IDesktop extends this, so window listeners can be registered on the desktop itself.
 */
public interface IDesktopWindowEventSource
{
	/**
	 * The currently active window.
	 * @return the currently active window.
	 */
	public IDesktopWindow getActiveWindow();
	/**
	 * Receive notification of window events.
	 * @param listener the listener which will be notified of window
	 * events.
	 */
	public void addWindowListener(IDesktopWindowListener listener);
	/**
	 * Stop receiving window events.
	 * @param listener the listener to remove
	 */
	public void removeWindowListener(IDesktopWindowListener listener);

}
