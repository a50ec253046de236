/*
 * Drives the splash screen through the calls an update makes, on a real display. Checks that a
 * window appears and then goes away after close.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.IStatusManager;
import gov.va.med.hds.cd.mum.boot.StatusNotifierFactory;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import junit.framework.TestCase;

/**
 * The splash screen that boot shows while updating: it opens on its own thread, takes the
 * version, messages and progress of an update, and closes.
 */
public class SplashScreenTest extends TestCase {

	public void testSplashShowsUpdateAndCloses() throws InterruptedException {
		// Without a display no window can be shown, so the test passes without checking anything.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		IStatusManager splash = (IStatusManager) StatusNotifierFactory.newSplashScreen();
		splash.ensureWindowDisplayed();
		assertNotNull("no splash window", showingFrame());

		splash.setVersion("Version: 1.0.0");
		splash.beginDisplayUpdate();
		splash.showCancelButton(true);
		splash.showProgressBar(100, "Updating Plug-ins...");
		splash.endDisplayUpdate();
		splash.updateProgressMessage("Runtime\r(gov.va.med.hds.cd.runtime v1.0.0)");
		splash.updateProgressBar(60);
		splash.updateProgressBarMax(10);
		splash.hideProgressBar();
		splash.displayMessage("Launching Application...");
		assertFalse(splash.isCanceled());

		splash.close();
		// Closing may take effect later, so the check polls up to 50 times at 100 ms, about 5
		// seconds.
		for (int i = 0; i < 50 && showingFrame() != null; i++) {
			Thread.sleep(100);
		}
		assertNull("splash window still shown", showingFrame());
	}

	/**
	 * Returns the first showing frame in the JVM, which may not be the splash screen's.
	 */
	private Frame showingFrame() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isShowing()) {
				return frames[i];
			}
		}
		return null;
	}

	public SplashScreenTest(String name) {
		super(name);
	}
}
