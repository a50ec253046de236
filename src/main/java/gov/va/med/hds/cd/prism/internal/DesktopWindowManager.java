/*
 * Tracks which desktop windows are open and which one is active, and sends open, close, activate
 * and deactivate notices to registered IDesktopWindowListener objects. open and close keep the
 * window list and the active window consistent. Each opened frame gets one shared Swing listener,
 * so that activation and window-closing requests on the frame are routed back into setActiveWindow
 * and close. Opening fires windowOpening before the window joins the list and windowOpened after
 * it joins. Closing fires windowClosing first, where a listener may veto, and fires windowClosed
 * last, after the frame is hidden.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.DesktopWindowCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowEventSource;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

public class DesktopWindowManager implements IDesktopWindowEventSource
	{
	/**
	 * Open windows in the order they were opened; when the active window closes, the first entry
	 * left becomes active.
	 */
	private List windows = new ArrayList();
	private IDesktopWindow activeWindow;
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * One instance is shared by all managed frames and maps each Swing event back to its desktop
	 * window through findWindowFromFrame.
	 */
	private SwingWindowListener windowListener = new SwingWindowListener();
		
	public void open(IDesktopWindow window)
		{
		// Opening a window that is already open does nothing, so listeners never see a duplicate
		// open and the frame never gets the Swing listener twice.
		if (windows.contains(window))
			return;
			
		fireWindowOpening(window);
		windows.add(window);
		fireWindowOpened(window);
		window.getFrame().addWindowListener(windowListener);
		// Activation also deactivates the previously active window and requests focus for the new
		// frame.
		setActiveWindow(window);
		}

	public void close(IDesktopWindow window)
		{
		if (!windows.contains(window))
			return; // not open

		// A DesktopWindowCloseVetoException from a listener stops the close only when this is the
		// last open window; with two or more open, the veto is caught and the close goes on.
		try { fireWindowClosing(window); }
		catch(DesktopWindowCloseVetoException e)
			{
			if (getWindowCount() == 1)
				return; // sorry, a veto closing the last window takes out the desktop
			
			}
		
		windows.remove(window);

		// uninstall listener
		window.getFrame().removeWindowListener(windowListener);
						
		// If the closing window was active, the first remaining window takes over, or null when
		// none remain; e.g. closing active A from [A, B, C] makes B active.
		if (getActiveWindow().equals(window))
			{
			if (getWindowCount() > 0)
				{
				setActiveWindow((IDesktopWindow)windows.get(0));
				}
			else setActiveWindow(null);
			}

		// The frame is hidden after listeners have been told about the closing and before
		// windowClosed fires.
		window.getFrame().setVisible(false);
		fireWindowClosed(window);
		}
		
	public void addWindowListener(IDesktopWindowListener l)
		{
		listenerList.add(IDesktopWindowListener.class, l);
		}
		
	public void removeWindowListener(IDesktopWindowListener l)
		{
		listenerList.remove(IDesktopWindowListener.class, l);
		}
	
	public IDesktopWindow getActiveWindow()
		{
		return(activeWindow);
		}

	public void setActiveWindow(IDesktopWindow window)
		{
		// Returning early for the current window also ends the loop in which requestFocus raises a
		// Swing activation event that calls back here.
		if (getActiveWindow() != null && getActiveWindow().equals(window))
			return;
			
		// A window that is not open is opened instead; open adds it and calls back here, where it
		// now passes this check.
		if (window != null && !isWindowOpen(window))
			{
			open(window); // open makes the window active
			return;
			}

		// Deactivation fires for the old window before the field changes, and activation fires for
		// the new one after focus is requested.
		if (getActiveWindow() != null)
			fireWindowDeactivated(activeWindow);

		activeWindow = window;

		if (getActiveWindow() != null)
			activeWindow.getFrame().requestFocus();
		
		if (getActiveWindow() != null)
			fireWindowActivated(activeWindow);
		}
	
	public boolean isWindowOpen(IDesktopWindow window)
		{
		return (windows.contains(window));
		}
		
	/**
	 * Builds a new array each call, so callers can change it without touching the manager's list.
	 */
	public IDesktopWindow[] getWindows()
		{
		IDesktopWindow[] returnVal = new IDesktopWindow[windows.size()];
		windows.toArray(returnVal);

		return (returnVal);
		}
		
	public int getWindowCount()
		{
		return (windows.size());
		}
	
	protected void fireWindowActivated(IDesktopWindow w)
		{
		DesktopWindowEvent event = new DesktopWindowEvent(this, w);

		IDesktopWindowListener[] listeners = (IDesktopWindowListener[])listenerList
			.getListeners(IDesktopWindowListener.class);

		for (int i = 0; i < listeners.length; i++)
			{
			listeners[i].windowActivated(event);
			}
		}

	protected void fireWindowDeactivated(IDesktopWindow w)
		{
		DesktopWindowEvent event = new DesktopWindowEvent(this, w);

		IDesktopWindowListener[] listeners = (IDesktopWindowListener[])listenerList
			.getListeners(IDesktopWindowListener.class);

		for (int i = 0; i < listeners.length; i++)
			{
			listeners[i].windowDeactivated(event);
			}
		}

	protected void fireWindowOpening(IDesktopWindow w)
		{
		DesktopWindowEvent event = new DesktopWindowEvent(this, w);

		IDesktopWindowListener[] listeners = (IDesktopWindowListener[])listenerList
			.getListeners(IDesktopWindowListener.class);

		for (int i = 0; i < listeners.length; i++)
			{
			listeners[i].windowOpening(event);
			}
		}

	protected void fireWindowOpened(IDesktopWindow w)
		{
		DesktopWindowEvent event = new DesktopWindowEvent(this, w);

		IDesktopWindowListener[] listeners = (IDesktopWindowListener[])listenerList
			.getListeners(IDesktopWindowListener.class);

		for (int i = 0; i < listeners.length; i++)
			{
			listeners[i].windowOpened(event);
			}
		}

	protected void fireWindowClosed(IDesktopWindow w)
		{
		DesktopWindowEvent event = new DesktopWindowEvent(this, w);

		IDesktopWindowListener[] listeners = (IDesktopWindowListener[])listenerList
			.getListeners(IDesktopWindowListener.class);

		for (int i = 0; i < listeners.length; i++)
			{
			listeners[i].windowClosed(event);
			}
		}
	
	/**
	 * An exception thrown by a listener's windowClosing leaves the loop at once, so listeners
	 * after a vetoing one are not called.
	 */
	protected void fireWindowClosing(IDesktopWindow w) 
		throws DesktopWindowCloseVetoException
		{
		DesktopWindowEvent event = new DesktopWindowEvent(this, w);

		IDesktopWindowListener[] listeners = (IDesktopWindowListener[])listenerList
			.getListeners(IDesktopWindowListener.class);

		for (int i = 0; i < listeners.length; i++)
			{
			listeners[i].windowClosing(event);
			}
		}
		
	/**
	 * Matches by frame equality and returns null when the frame belongs to no open window.
	 */
	private IDesktopWindow findWindowFromFrame(JFrame f)
		{
		for (Iterator i = windows.iterator(); i.hasNext(); )
			{
			IDesktopWindow w = (IDesktopWindow)i.next();
			if (f.equals(w.getFrame()))
				return(w);
			}

		return(null);
		}
		
	/**
	 * Activation of a managed frame makes its window active, and a close request on the frame runs
	 * the full close, including veto handling; the other Swing events are ignored.
	 */
	private class SwingWindowListener implements WindowListener
		{
		public void windowActivated(WindowEvent e)
			{
			if (!(e.getWindow() instanceof javax.swing.JFrame))
				return;

			IDesktopWindow window = findWindowFromFrame((JFrame)e.getWindow());
			if (window != null)
				setActiveWindow(window);
			}

		public void windowClosed(WindowEvent e)
			{
			}

		public void windowClosing(WindowEvent e)
			{
			if (!(e.getWindow() instanceof javax.swing.JFrame))
				return;

			IDesktopWindow window = findWindowFromFrame((JFrame)e.getWindow());
			// For an unmanaged frame, window is null and close returns at its membership check.
			close(window);
			}

		public void windowDeactivated(WindowEvent e)
			{
			}

		public void windowDeiconified(WindowEvent e)
			{
			}

		public void windowIconified(WindowEvent e)
			{
			}

		public void windowOpened(WindowEvent e)
			{
			}
		}
	}
