/*
 * Runs Startup.run on a MumTestRoot layout the way Boot does. In one test, the test itself is the
 * application launcher and only records what it is handed. In the others, the configuration names
 * RecordingApplication as app's application, and it stores what the runtime got. setUp adds five
 * gold plugins next to mum, giving six plugins in every configuration. Static results of
 * RecordingApplication and LaunchedProbe persist between tests, so setUp resets them. tearDown
 * undoes the launcher, the class loader settings, the dialog closer thread and the temporary
 * files.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.utils.MUMUtils;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Jobs of mum.update.Startup: the restart after the startup self-check, and after the update
 * plugin usage tracking, launching the runtime with the merged settings through the default
 * per-plugin class loaders, and "-test=".
 */
public class StartupJobTest extends TestCase implements IApplicationLauncher, IUpdateConstants {

	private static final String APP = "app_1.0.0";
	private static final String BASE = "test.base_1.0.0";
	private static final String MAIN = "test.main_1.0.0";
	/**
	 * Its manifest requires a plugin that does not exist; the launch test expects the unmet
	 * dependency in the runtime log.
	 */
	private static final String LOST = "test.lost_1.0.0";
	private MumTestRoot root;
	private URL launchedConfig;
	private ListMap launchedSpecs;
	/** messages of the dialogs the start showed, closed as the user would */
	private List dialogs = new Vector();
	/**
	 * Thread from TestSupport.closeDialogs that closes dialogs and collects their messages into
	 * dialogs; tearDown interrupts it.
	 */
	private Thread closer;

	protected void setUp() throws Exception {
		root = new MumTestRoot();
		// Installing mum locally makes the local mum.jar match the gold one, so the startup
		// self-check passes unless a test changes it.
		root.install(MumTestRoot.MUM);
		root.write(root.goldPlugins, APP, "manifest.xml",
			"<plugin id=\"app\" name=\"App\" version=\"1.0.0\"/>");
		root.write(root.goldPlugins, "org.junit_3.8.2", "manifest.xml",
			"<plugin id=\"org.junit\" name=\"JUnit\" version=\"3.8.2\"/>");
		// base.jar holds only LaunchedPlugin$Base and main.jar only LaunchedPlugin, so the main
		// plugin must reach Base through its required plugin.
		root.jar(BASE, "base.jar", LaunchedPlugin.Base.class);
		root.write(root.goldPlugins, BASE, "manifest.xml",
			"<plugin id=\"test.base\" name=\"Base\" version=\"1.0.0\"/>");
		root.jar(MAIN, "main.jar", LaunchedPlugin.class);
		// The main plugin extends the runtime's mainPlugin extension point; the settings name it
		// as mainPlugin through config.
		root.write(root.goldPlugins, MAIN, "manifest.xml", "<plugin id=\"test.main\" name=\"Main\""
			+ " version=\"1.0.0\" class=\"" + LaunchedPlugin.class.getName() + "\"><prerequisites>"
			+ "<requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/>"
			+ "<requires plugin=\"test.base\" version=\"1.0.0\"/></prerequisites><extensions>"
			+ "<extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\"/></extensions></plugin>");
		root.write(root.goldPlugins, LOST, "manifest.xml", "<plugin id=\"test.lost\" name=\"Lost\""
			+ " version=\"1.0.0\"><prerequisites><requires plugin=\"test.absent\" version=\"1.0.0\"/>"
			+ "</prerequisites></plugin>");
		// A null settings field is the tests' sign that the application did not run.
		RecordingApplication.settings = null;
		RecordingApplication.greeting = null;
		LaunchedProbe.ran = false;
		closer = TestSupport.closeDialogs(null, dialogs);
	}

	protected void tearDown() throws Exception {
		closer.interrupt();
		ApplicationLauncherFactory.assignApplicationLauncher(null);
		ClassLoaderManager.setForceSharedLoader(false);
		ClassLoaderManager.resetSharedLoader();
		root.delete();
	}

	/**
	 * The configuration: the runtime's main plugin requires base, which publishes its classes; lost
	 * requires a plugin that is not there.
	 */
	private URL config(String settings) throws Exception {
		// The plugin array holds pairs of directory and inner XML: app names the application, base
		// publishes all classes, main requires base, and junit and lost add nothing. Together with
		// mum this makes six plugins.
		return root.writeConfig("<settings><runtime><mainPlugin>test.main</mainPlugin></runtime>" + settings
			+ "</settings>\n", new String[] {
			APP, "<application class=\"" + RecordingApplication.class.getName() + "\"/>",
			"org.junit_3.8.2", "", BASE, "<publish class=\"*\"/>",
			MAIN, "<requires plugin=\"" + BASE + "\"/>", LOST, ""});
	}

	/**
	 * Runs Startup the way Boot does, with the default class loaders over a parent that, like
	 * boot.jar's loader, lacks the plugins' own classes.
	 */
	private void start(String[] args) throws Throwable {
		TestStartupInfo info = root.info(args);
		// The loader state is reset and initialised on every start, so a second start in the same
		// test gets fresh loaders.
		ClassLoaderManager.setForceSharedLoader(false);
		ClassLoaderManager.resetSharedLoader();
		ClassLoaderManager.init(args);
		ClassLoader parent = new ClassLoader(getClass().getClassLoader()) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// A nested class name starts with its outer class's name plus $, so this hides
				// both LaunchedPlugin and LaunchedPlugin$Base. Both must then load from the plugin
				// jars.
				if (name.startsWith(LaunchedPlugin.class.getName())) {
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		};
		info.setLoader((ClassLoader) ClassLoaderManager.getClassLoader(parent));
		new Startup().run(info);
	}

	public void testRestartAfterStartupSelfCheck() throws Throwable {
		URL config = config("");
		// A local mum.jar whose text differs from the gold one makes the self-check fail.
		File mumJar = root.write(root.localPlugins, MumTestRoot.MUM, "mum.jar", "older startup classes");
		// This marker file sits beside the local mum.jar.
		File marker = new File(mumJar.getParentFile(), FORCE_COPY_FILENAME);
		try {
			start(new String[] {config.toString()});
			fail("started with a startup plugin that is not the configuration's");
		} catch (SilentAbortException e) {
			// the user was told to restart
		} catch (HeadlessException e) {
			// Without a display, a HeadlessException is accepted only if the environment really is
			// headless.
			assertTrue(GraphicsEnvironment.isHeadless());
		}
		// After the first start the marker exists and the application has not run.
		assertTrue(marker.exists());
		assertNull(RecordingApplication.settings);

		// On the second start, the gold mum.jar replaces the local one, the marker is removed, and
		// the application runs.
		start(new String[] {config.toString()});

		assertEquals("startup classes", MumTestRoot.read(mumJar));
		assertFalse(marker.exists());
		assertNotNull("application not run", RecordingApplication.settings);
	}

	public void testUsageTrackedAndUnusedPluginDeleted() throws Throwable {
		int today = MUMUtils.getDaysSince1970();
		root.write(root.localPlugins, "old_1.0.0", "manifest.xml",
			"<plugin id=\"old\" name=\"Old\" version=\"1.0.0\"/>");
		root.write(root.localPlugins, "recent_1.0.0", "manifest.xml",
			"<plugin id=\"recent\" name=\"Recent\" version=\"1.0.0\"/>");
		// old was last used 91 days ago and recent 89 days ago. Expecting old deleted and recent
		// kept puts the cut-off between those two ages.
		root.write(root.local, "configuration", "usage.xml", "<plugins>"
			+ "<plugin directory=\"old_1.0.0\" used=\"" + (today - 91) + "\"/>"
			+ "<plugin directory=\"recent_1.0.0\" used=\"" + (today - 89) + "\"/></plugins>");
		URL config = config("");
		// With this test as launcher, launchApplication only records its arguments and the
		// application does not run.
		ApplicationLauncherFactory.assignApplicationLauncher(this);

		start(new String[] {config.toString()});

		assertFalse(new File(root.localPlugins, "old_1.0.0").exists());
		assertTrue(new File(root.localPlugins, "recent_1.0.0/manifest.xml").exists());
		Map used = readUsage();
		// Plugins of the configuration are stamped with today's date; recent keeps its earlier
		// date and old leaves the usage file.
		assertEquals(new Integer(today), used.get(APP));
		assertEquals(new Integer(today), used.get(MumTestRoot.MUM));
		assertEquals(new Integer(today - 89), used.get("recent_1.0.0"));
		assertFalse(used.containsKey("old_1.0.0"));
		assertEquals(config, launchedConfig);
		assertEquals(6, launchedSpecs.size());
	}

	public void testLaunchWithSettingsFromFileAndCommandLine() throws Throwable {
		// alpha's setting attribute lets configuration.settings override it, beta's clparam lets
		// -beta override it, and gamma keeps its configuration value.
		URL config = config("<alpha setting=\"alpha\">config</alpha>"
			+ "<beta clparam=\"beta\">config</beta><gamma>config</gamma>");
		// configuration.settings is written beside configuration.xml in the gold folder.
		root.write(root.dir, "gold", "configuration.settings", "alpha = from file\n");

		start(new String[] {config.toString(), "-beta=from command line"});

		// The merged launch shows no dialog.
		assertEquals("[]", dialogs.toString());
		assertNotNull("application not run", RecordingApplication.settings);
		assertEquals("from file", RecordingApplication.setting("alpha"));
		assertEquals("from command line", RecordingApplication.setting("beta"));
		assertEquals("config", RecordingApplication.setting("gamma"));
		assertEquals(6, RecordingApplication.plugins.length);
		// The two arguments are the configuration URL and the -beta option.
		assertEquals(2, RecordingApplication.args.length);
		// the main plugin's class used the class of the plugin it requires, each from its own jar
		assertEquals("hello", RecordingApplication.greeting);
		String log = RecordingApplication.log.toString();
		assertTrue(log, log.indexOf("'test.lost v1.0.0' has unmet dependency on 'test.absent v1.0.0'") >= 0);
	}

	public void testTestOptionRunsJUnit() throws Throwable {
		URL config = config("");
		// A one-element array lets the anonymous manager write the code; -1 means no exit yet, and
		// only the first exit code is kept.
		final int[] status = {-1};
		SecurityManager old = System.getSecurityManager();
		try {
			// the JUnit runner ends with System.exit, which this turns into an exception
			System.setSecurityManager(new SecurityManager() {
				// Every other permission is allowed, so only exit is blocked.
				public void checkPermission(Permission perm) {
				}
				public void checkExit(int code) {
					if (status[0] < 0) {
						status[0] = code;
					}
					throw new SecurityException("exit");
				}
			});
		} catch (UnsupportedOperationException e) {
			return; // a JDK that allows no security manager: the run would end the test JVM
		}
		try {
			start(new String[] {config.toString(), "-test=" + LaunchedProbe.class.getName()});
			fail("the JUnit runner ends the program");
		} catch (TestFailureException e) {
			// The blocked exit surfaces as a TestFailureException whose cause is an
			// InvocationTargetException.
			assertTrue(e.getCause() instanceof InvocationTargetException);
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(LaunchedProbe.ran);
		// A status of 0 means the runner exited normally after the probe ran.
		assertEquals(0, status[0]);
		// With -test=, only the probe runs and the application is not started.
		assertNull("application started", RecordingApplication.settings);
	}

	/**
	 * Maps each plugin directory in the local usage file to its last-used day number.
	 */
	private Map readUsage() throws Exception {
		Map result = new HashMap();
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new File(root.local, "configuration/usage.xml")).getElementsByTagName("plugin");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			result.put(e.getAttribute("directory"), Integer.valueOf(e.getAttribute("used")));
		}
		return result;
	}

	/**
	 * Records only; the specs map is what the usage test counts.
	 */
	public void launchApplication(URL configFile, ListMap specs, IStartupInfo info,
		IPluginSpec startupSpec) {
		launchedConfig = configFile;
		launchedSpecs = specs;
	}
}
