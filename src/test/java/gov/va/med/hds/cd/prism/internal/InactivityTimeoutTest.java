/*
 * Exercises InactivityListener and PrismParameters without starting the desktop. The first test
 * builds a listener on a MockPrism, with both numeric arguments 1 and an exit action that sets a
 * flag. It feeds the listener a key press every 300 ms, then polls for the countdown dialog and
 * the exit. The second test gives PrismParameters a proxy whose getValue returns an empty string
 * and expects the 240-second default.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.prism.test.MockPrism;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JLabel;

import junit.framework.TestCase;

/**
 * The inactivity timeout: input keeps the desktop open; after the timeout without input the
 * countdown dialog appears and, when nobody continues, the exit action runs. Needs a display.
 */
public class InactivityTimeoutTest extends TestCase
{
	/**
	 * The exit action may run on a thread other than the test thread, so the flag is volatile to
	 * make its change visible here.
	 */
	private volatile boolean exited = false;

	public void testInputRearmsTheTimerAndSilenceEndsInTheExitAction() throws Exception
	{
		final InactivityListener listener = new InactivityListener(new MockPrism(), 1, 1, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exited = true;
			}
		});
		AWTEvent input = new KeyEvent(new JLabel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a');
		// If each input rearms the timer, no gap exceeds 300 ms, so neither the countdown nor the
		// exit should occur.
		for (int i = 0; i < 6; i++) {
			Thread.sleep(300);
			listener.eventDispatched(input);
		}
		assertFalse("input kept the desktop open", exited);
		assertFalse("no countdown while the user is active", dialogShown());

		boolean sawDialog = false;
		// The wait is at most 50 polls of 100 ms, 5 s in all. sawDialog accumulates with |=
		// because the dialog can close before the exit flag is seen.
		for (int i = 0; i < 50 && !exited; i++) {
			Thread.sleep(100);
			sawDialog |= dialogShown();
		}
		assertTrue("countdown dialog shown", sawDialog);
		assertTrue("exit action ran after the countdown", exited);
	}

	/** a site whose timeout parameter holds no value keeps the default timeout */
	public void testEmptyTimeoutParameterKeepsTheDefault()
	{
		InvocationHandler empty = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				// Any other method returns the proxy itself, so one object serves as both the
				// configuration and the parameter it hands out.
				return m.getName().equals("getValue") ? "" : proxy;
			}
		};
		Object config = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { IConfiguration.class, IParameter.class }, empty);
		assertEquals(240, new PrismParameters((IConfiguration) config, new TestRuntime()).getTimeoutSeconds());
	}

	private static boolean dialogShown()
	{
		return TestSupport.showingWindow(InactivityDialog.class, null) != null;
	}
}
