/*
 * Shows a modal countdown warning that the desktop is idle and reports whether the user chose to
 * keep working. The constructor builds the layout, beeps, starts a one-second timer and calls
 * show. Because the dialog is modal, show blocks, so showInactivityDialog reads the result only
 * after the dialog is hidden. The dialog hides either when the countdown reaches zero, giving
 * CLOSE, or when the button is pressed, giving CONTINUE. Both paths stop the timer and turn off
 * the stay-on-top state.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.util.os.OSUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class InactivityDialog extends JDialog
	{
	/** 
	 * Show the inactivity dialog and return the selected option.
	 */
	public static int showInactivityDialog(
		JFrame parent, int countDownSeconds)	
		{
		final InactivityDialog dialog = 
			new InactivityDialog(parent, countDownSeconds);

		return(dialog.getResult());
		}
	
	/**
	 * These are the distinct values returned by showInactivityDialog, and callers compare the
	 * result against these constants.
	 */
	public static int CONTINUE = 42;
	public static int CLOSE = 23;

	private static final String DESKTOP = "Clinician Desktop";
	private static final String TITLE = "Clinician Desktop Timeout";
	private static final String LINE_1 = "Clinician Desktop has been idle and will close!";
	private static final String LINE_2 = "Press the button to continue working with Clinician Desktop.";
	private static final String BUTTON_CAPTION = "Don't close Clinician Desktop";

	private Timer countDownTimer;
	private int secondsRemaining;

	/**
	 * Starts as CLOSE, so a dialog dismissed by neither the button nor the countdown reports
	 * CLOSE.
	 */
	private int result = CLOSE;
	
	private JLabel remainingLabel;

	private JButton dontCloseButton;
	private long parentWindowHandle;

	public InactivityDialog(JFrame owner, int countDownSeconds)
		{
		super(owner, TITLE, true);

		secondsRemaining = countDownSeconds;

		countDownTimer = new Timer(1000, new Countdown());
		countDownTimer.setRepeats(true);

		// The timer starts before show, because show blocks until the dialog hides.
		init();
		getToolkit().beep();
		countDownTimer.start();
		show();
		}

	private void init() 
		{
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		createSecondsRemainingLabel();
		createDontCloseButton();
		getContentPane().add(createMainPanel());
		
		// Making the button the default lets the Enter key choose to continue working.
		getRootPane().setDefaultButton(dontCloseButton);

		// Pack the dialog
		this.pack();

		// Center the dialog relative to its parent, if possible
		Dimension ownerSize = (getOwner() != null && getOwner().isShowing())
			? getOwner().getSize() : getToolkit().getScreenSize();

		// Centres the dialog over its owner; e.g. owner at x 100 with width 800 and dialog width
		// 400 gives x = 100 + (800 - 400) / 2 = 300.
		int x = (getOwner() != null ? getOwner().getX() : 0) 
			+ (ownerSize.width - getSize().width) / 2;

		int y = (getOwner() != null ? getOwner().getY() : 0) 
			+ (ownerSize.height - getSize().height) / 2;

		setLocation(x, y);

		// The native handle is kept so that close can later turn stay-on-top off for the same
		// window.
		parentWindowHandle = OSUtils.getParentWindowHandle(this);					
		OSUtils.displayAndStayOnTop(parentWindowHandle);
		}
		
	private void createDontCloseButton()
		{
		dontCloseButton = new JButton(BUTTON_CAPTION);
		dontCloseButton.addActionListener(new ContinueWorking());
		}

	private void createSecondsRemainingLabel()
		{
		remainingLabel = new JLabel(String.valueOf(secondsRemaining));
		remainingLabel.setFont(remainingLabel.getFont().deriveFont(Font.BOLD, 20f));
		}
		
	public int getResult()
		{
		return(result);
		}
		
	private Container createMainPanel()
		{
		Box b = Box.createVerticalBox();
		b.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		
		b.add(createLineOneLabel());
		b.add(Box.createVerticalStrut(6));
		b.add(createLineTwoLabel());
		b.add(Box.createVerticalStrut(6));
		b.add(createLowPanel());

		return(b);
		}
		
	private JLabel createLineTwoLabel()
		{
		JLabel l = new JLabel(LINE_2);
		l.setHorizontalAlignment(SwingConstants.CENTER);
		return(l);
		}
		
	private Component createLineOneLabel()
		{
		JLabel l = new JLabel(LINE_1);
		l.setHorizontalAlignment(SwingConstants.CENTER);

		l.setFont(l.getFont().deriveFont(Font.BOLD));
		return(l);
		}

	private JPanel createLowPanel()
		{
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		
		p.add(Box.createHorizontalStrut(12));
		p.add(remainingLabel);
		p.add(Box.createHorizontalGlue());
		p.add(dontCloseButton);
		p.add(Box.createHorizontalStrut(12));
		return(p);
		}
		
	private void updateDisplay()
		{
		remainingLabel.setText(String.valueOf(secondsRemaining));
		}

	private void close(int result)
		{
		// Stopping the timer first means no further tick can run after the result is set.
		countDownTimer.stop();		
		this.result = result;
		this.hide();
		OSUtils.setStayOnTop(parentWindowHandle, false);
		}

	private class Countdown implements ActionListener
		{
		public void actionPerformed(ActionEvent e)
			{
			// Ticks once per second; starting from 30, the label shows 29 down to 0 and the dialog
			// closes on the thirtieth tick, and a start of 0 or less closes on the first tick.
			secondsRemaining--;

			updateDisplay();
			
			if (secondsRemaining <= 0)
				close(CLOSE);
			}
		}

	private class ContinueWorking implements ActionListener
		{
		public void actionPerformed(ActionEvent e)
			{
			close(CONTINUE);
			}
		}
	}
