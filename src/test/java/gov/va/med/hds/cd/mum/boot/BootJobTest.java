/*
 * Drives Boot.main end to end in a temporary root whose plugins folder holds a copy of the test
 * mum.jar. The test itself acts as Boot's abort manager and startup-info factory, and a recording
 * notifier stands in for the splash screen. Boot and StatusNotifierFactory keep these hooks in
 * static fields, so setUp assigns them and tearDown clears them before later tests run. Each test
 * checks its outcome through the calls list and the error field, which abort and the notifier
 * fill.
 */
package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.utils.MUMUtils;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Job: boot finds mum.jar beside itself, shows the splash screen and runs the startup class from
 * mum.jar, which reports its status on the splash screen.
 */
public class BootJobTest extends TestCase implements IAbortManager, IStartupInfoFactory {

	private File startupDir;
	private Throwable error;
	private List calls = new ArrayList();

	protected void setUp() throws Exception {
		// The temporary file only reserves a unique name; deleting it frees that name for use as
		// the root directory.
		startupDir = File.createTempFile("boot", ".test");
		startupDir.delete();
		// The startup folder sits two levels below the root, at root/plugins/mum_1.0.0, which is
		// why tearDown deletes the parent of the parent.
		startupDir = new File(startupDir, "plugins/gov.va.med.hds.cd.mum_1.0.0");
		startupDir.mkdirs();
		FileUtilities.copy(getClass().getClassLoader().getResource(
			"gov/va/med/hds/cd/mum/boot/test/testdata/mum.jar"), new File(startupDir, "mum.jar"));
		ClassLoaderManager.resetSharedLoader();
		Boot.assignAbortManager(this);
		Boot.assignStartupInfoFactory(this);
		Boot.assignStartupClass("mumtest.internal.boot.StartupTest");
		Boot.setDoSplashScreen(true);
		StatusNotifierFactory.assignStatusNotifier(new RecordingNotifier());
	}

	protected void tearDown() throws Exception {
		Boot.assignAbortManager(null);
		Boot.assignStartupInfoFactory(null);
		Boot.assignStartupClass(null);
		StatusNotifierFactory.assignStatusNotifier(null);
		MUMUtils.deleteTree(startupDir.getParentFile().getParentFile());
	}

	public void testBootRunsStartupWithSplash() throws Throwable {
		// Any failure passed to abort is rethrown, so the test reports Boot's own cause instead of
		// a failed assertion further down.
		Boot.main(getClass().getClassLoader(), new String[] {"file:/nowhere/configuration.xml"});
		if (error != null) {
			throw error;
		}
		assertTrue(new File(startupDir, "StartupWasRun.Test").exists());
		// Only the startup class's status message is recorded: the splash screen is neither closed
		// nor given progress calls.
		assertEquals("[displayMessage StartupWasRun]", calls.toString());
	}

	public void testStartupClassMissingAbortsAfterSplashClosed() {
		Boot.assignStartupClass("a.b.c.NonExistantClass");
		Boot.main(getClass().getClassLoader(), null);
		assertEquals(BootFailureException.class, error.getClass());
		assertEquals(ClassNotFoundException.class, error.getCause().getClass());
		// The expected order shows the splash screen closed before abort is called.
		assertEquals("[close, abort]", calls.toString());
	}

	/**
	 * Records the call and keeps the cause, so the test can inspect it after Boot.main returns.
	 */
	public void abort(Throwable e, boolean warnUser) {
		calls.add("abort");
		error = e;
	}

	/**
	 * Builds the same three-level layout as setUp: startup folder, its plugins parent, and the
	 * root above it.
	 */
	public IStartupInfo createStartupInfo(String[] args) {
		TestStartupInfo info = new TestStartupInfo(args);
		info.setStartupDirectory(startupDir);
		info.setPluginsDirectory(startupDir.getParentFile());
		info.setRootDirectory(startupDir.getParentFile().getParentFile());
		return info;
	}

	/** Records the calls that change what the splash screen shows. */
	private class RecordingNotifier implements IStatusNotifier {
		public void close() {
			calls.add("close");
		}
		public void displayMessage(String message) {
			calls.add("displayMessage " + message);
		}
		public void showProgressBar(long max, String message) {
			calls.add("showProgressBar");
		}
		/**
		 * Progress updates, display-update brackets and cancel settings are not recorded, so calls
		 * lists only what the tests assert.
		 */
		public void updateProgressBar(long delta) {
		}
		public void updateProgressBarMax(long delta) {
		}
		public void updateProgressMessage(String message) {
			calls.add("updateProgressMessage " + message);
		}
		public void hideProgressBar() {
		}
		public void setVersion(String version) {
			calls.add("setVersion " + version);
		}
		public void showCancelButton(boolean show) {
		}
		public boolean isCanceled() {
			return false;
		}
		public void setCancelMessage(String message) {
		}
		public void beginDisplayUpdate() {
		}
		public void endDisplayUpdate() {
		}
	}
}
