package gov.va.med.hds.cd.prism;

import java.util.EventListener;

/**
 * Implemented by parties who are interested in the life cycle
 * of a desktop window.
 */
public interface IDesktopWindowListener
		extends EventListener
{

	/**
	 * This window has been activated.
	 * @param e the window event
	 */
	public void windowActivated(DesktopWindowEvent e);
	
	/**
	 * This window has deactivated: another one has been activated.
	 * @param e the window event
	 */
	public void windowDeactivated(DesktopWindowEvent e);
	
	/**
	 * This window is about to be opened.  This is a pre-open notification.
	 * @param e the window event 
	 */
	public void windowOpening(DesktopWindowEvent e);
	
	/**
	 * This window is now open.
	 * @param e the window event
	 */
	public void windowOpened(DesktopWindowEvent e);
	/**
	 * Allows clients to intercept the close process.
	 * @param e the window event
	 * @throws DesktopWindowCloseVetoException when the caller needs
	 * to fail when a vetoable operation is being executed on this component.
	 */
	public void windowClosing(DesktopWindowEvent e)
		throws DesktopWindowCloseVetoException;
	
	/**
	 * This window has closed.
	 * @param e the window event
	 */
	public void windowClosed(DesktopWindowEvent e);
}
