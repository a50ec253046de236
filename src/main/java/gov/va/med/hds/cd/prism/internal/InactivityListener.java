/*
 * Restarts a one-shot idle timer on each dispatched AWT event, and when the timer fires, shows the
 * inactivity dialog over the active desktop frame. Choosing to continue restarts the timer; any
 * other outcome runs the exit listener.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.IDesktop;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Listen for user activity and pop the inactivity
 * dialog when the user appears to be inactive.
 */
public class InactivityListener implements AWTEventListener
	{
	/**
	 * Combines the mouse, mouse-motion, wheel and key event masks, for registering this listener
	 * to watch user activity.
	 */
	public static final long ACTIVITY_MASK = 
		AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		| AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK;
	
	private Timer inactivityTimer;

	private IDesktop desktop;
	private ActionListener exitListener;
	private int timeoutSeconds;
	private int countdownSeconds;
	
	public InactivityListener(IDesktop desktop, 
		int timeoutSeconds, int countdownSeconds,
		ActionListener exitListener)
		{
		this.exitListener = exitListener;
		this.desktop = desktop;
		this.timeoutSeconds = timeoutSeconds;
		this.countdownSeconds = countdownSeconds;
				
		// The delay is in milliseconds and fires once; e.g. 600 seconds gives 600000.
		inactivityTimer = new Timer(timeoutSeconds * 1000, new Timeout());
		inactivityTimer.setRepeats(false);
		inactivityTimer.start();
		}

	public void eventDispatched(AWTEvent event)
		{
		userActivityDetected();	
		}
		
	private void userActivityDetected()
		{
		// Activity only postpones a running timer; while the dialog is up the timer is stopped, so
		// input does not restart it.
		if (inactivityTimer.isRunning())
			inactivityTimer.restart();
		}

	private class Timeout implements ActionListener
		{
		public void actionPerformed(ActionEvent e)
			{
			// Stopped first, so the blocking dialog below runs with no timeout pending.
			inactivityTimer.stop();
			
			JFrame activeWindow = 
				(desktop != null ? desktop.getActiveWindow().getFrame() : null);
			
			// With no desktop, no dialog is shown and the exit listener runs at once.
			if (activeWindow != null)
				{
				int result = 
					InactivityDialog.showInactivityDialog(activeWindow, countdownSeconds);
					
				if (result == InactivityDialog.CONTINUE)
					{
					inactivityTimer.restart();
					return;
					}
				}			

			// user did not choose to continue, exit application
			exitListener.actionPerformed(e);
			}
		}
	}
