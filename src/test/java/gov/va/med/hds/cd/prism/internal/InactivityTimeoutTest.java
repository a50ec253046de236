package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.test.MockPrism;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;

import junit.framework.TestCase;

/**
 * The inactivity timeout: input keeps the desktop open; after the timeout without input the
 * countdown dialog appears and, when nobody continues, the exit action runs. Needs a display.
 */
public class InactivityTimeoutTest extends TestCase
{
	private volatile boolean exited = false;

	public void testInputRearmsTheTimerAndSilenceEndsInTheExitAction() throws Exception
	{
		final InactivityListener listener = new InactivityListener(new MockPrism(), 1, 1, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exited = true;
			}
		});
		AWTEvent input = new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
		for (int i = 0; i < 6; i++) {
			Thread.sleep(300);
			listener.eventDispatched(input);
		}
		assertFalse("input kept the desktop open", exited);
		assertFalse("no countdown while the user is active", dialogShown());

		boolean sawDialog = false;
		for (int i = 0; i < 50 && !exited; i++) {
			Thread.sleep(100);
			sawDialog |= dialogShown();
		}
		assertTrue("countdown dialog shown", sawDialog);
		assertTrue("exit action ran after the countdown", exited);
	}

	private static boolean dialogShown()
	{
		return TestSupport.showingWindow(InactivityDialog.class, null) != null;
	}
}
