package gov.va.med.hds.cd.prism;

import java.util.EventListener;

/**
 * Implemented by parties who are interested in the process of
 * opening and closing the desktop.
 */
public interface IDesktopListener
		extends EventListener
{
	/**
	 * Notification that the desktop has received a request to
	 * open.
	 * 
	 * @param e the desktop event
	 */
	public void desktopOpening(DesktopEvent e);
	
	/**
	 * Notification that the desktop has received a request to
	 * close.
	 * @param e the desktop event.
	 * @throws DesktopCloseVetoException when the caller needs
	 * to fail when a vetoable operation is being executed on 
	 * this component.
	 */
	public void desktopClosing(DesktopEvent e)
		throws DesktopCloseVetoException;
	/**
	 * Notification that the desktop was actually closed.
	 * @param e the desktop event.
	 */
	public void desktopClosed(DesktopEvent e);
}
