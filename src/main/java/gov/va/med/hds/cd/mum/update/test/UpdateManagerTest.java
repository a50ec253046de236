/*
 * Runs a real update manager from UpdateManagerFactory against a mock config reader and a mock
 * plugin locator. This test is registered as plugin updater and set as the splash-screen status
 * notifier. The manager's calls to update, beginUpdate and endUpdate are recorded in fields.
 * testFullPassthrough then checks one pending-update call with a fixed message and size, and the
 * set of plugin directories updated. It also checks the specs and current plugins the manager
 * reports, their linked dependencies, and the saved settings. Any error passed to abort is stored
 * in error and rethrown by the test after the run.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.IUpdateListener;
import gov.va.med.hds.cd.mum.update.IUpdateManager;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.UpdateException;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class UpdateManagerTest extends TestCase implements 
	IUpdateConstants, IPluginUpdater, IAbortManager, IStatusNotifier, IMUMTestConstants {

	public void testFullPassthrough() throws Throwable {
		initNormalTest();

		assertEquals(0, updatePendingCallCount);
		
		// Marks MOCKJAR_DATA entry 10 as the startup plugin in the mock config. The startup spec
		// is later only checked to stay the same across calls.
		reader.setStartupPlugin(10);		
		
		manager.update(info);
		
		// abort only stores the error, so the failure surfaces here; otherwise only the later
		// asserts would fail.
		if (error != null)
			throw error;
		
		assertEquals(1, updatePendingCallCount);
		assertEquals("Updating Plug-ins...", updatePendingMessage);
		assertEquals(this, updatePendingNotifier);
		// Expected size argument passed to beginUpdate.
		assertEquals(10700L, updatePendingSize);

		//Make sure the expected plug-ins got updated
		assertEquals(10, updatedPlugins.size());
		assertTrue(updateStarted);
		assertTrue(updateStopped);
		// Indices into MOCKJAR_DATA whose directories must appear among the ten updated ones;
		// order is not checked.
		assertPlugin(3);
		assertPlugin(4);
		assertPlugin(19);
		assertPlugin(6);
		assertPlugin(7);
		assertPlugin(9);
		assertPlugin(17);
		assertPlugin(12);
		assertPlugin(13);
		assertPlugin(14);
		
		//Make sure the manager has all of the expected information
		assertTrue(manager.getConfigFileURL(info).getPath().endsWith("SomeConfigFile.xml"));
		assertEquals(GOOD_CONFIG.length, manager.getSpecs().size());
		IPluginSpec startup = manager.getStartupSpec();
		// Checks that each spec's directory appears among the GOOD_CONFIG entries. Together with
		// the size check above, this matches the expected set when the directories are distinct.
		for (int i = 0; i < manager.getSpecs().size(); i++) {
			boolean bad = true;
			IPluginSpec spec = (IPluginSpec) manager.getSpecs().get(i);
			for (int j = 0; j < GOOD_CONFIG.length; j++) {
				if (spec.getDirectory().equals(MOCKJAR_DATA[GOOD_CONFIG[j]][0])) {
					bad = false;
					break;
				}
			}
			if (bad)
				fail("Should have had " + spec.getDirectory());
		}
		// getStartupSpec must return the same object on repeated calls.
		assertEquals(startup, manager.getStartupSpec());
		
		//Make sure the manager has all of the expected information
		assertEquals(EXISTING_CONFIG.length, manager.getCurrentPlugins().size());
		for (int i = 0; i < manager.getCurrentPlugins().size(); i++) {
			boolean bad = true;
			IExistingPlugin plugin = (IExistingPlugin) manager.getCurrentPlugins().get(i);
			for (int j = 0; j < EXISTING_CONFIG.length; j++) {
				if (plugin.getDirectory().equals(MOCKJAR_DATA[EXISTING_CONFIG[j]][0])) {
					bad = false;
					break;
				}
			}
			if (bad)
				fail("Should have had " + plugin.getDirectory());
		}
		
		//Make sure the manager linked dependencies
		for (int i = 0; i < manager.getSpecs().size(); i++) {
			IPluginSpec spec = (IPluginSpec) manager.getSpecs().get(i);
			List keys = spec.requiredPlugins().getKeys();
			for (int j = 0; j < keys.size(); j++) {
				String dir = (String) keys.get(j);
				Object obj = spec.requiredPlugins().get(dir);
				assertTrue(obj instanceof IPluginSpec);
				assertEquals(dir, ((IPluginSpec) obj).getDirectory());			
			}
		}
		
		//Make sure the settings were saved in StartupInfo
		assertNotNull(info.getSettings());
		// The root node of the saved settings data must be named settings.
		assertNotNull(info.getSettings().data());
		assertEquals("settings", 
				info.getSettings().data().getName(info.getSettings().data().getRootID()));
		
	}
	

	public UpdateManagerTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		
		error = null;
		
		locator = new MockPluginLocator();
		reader = new MockConfigReader();
		manager = UpdateManagerFactory.newUpdateManager();

		// Static registrations; tearDown resets them to null so later tests start without these
		// mocks.
		ConfigReaderFactory.assignConfigReader(reader);
		PluginClassFactory.assignPluginLocator(locator);
		PluginClassFactory.assignPluginUpdater(this);
		
		updatedPlugins = new ArrayList<String>();
		
		info = new TestStartupInfo();
		info.setRootDirectory(new File("somedir"));
		// Makes this test the notifier; testFullPassthrough asserts that beginUpdate received this
		// same object.
		info.setSplashScreen(this);
		
		updatePendingCallCount = 0;
		updatePendingMessage = null;
		updatePendingNotifier = null;
		updatePendingSize = 0;

		statusMessageHidden = false;
		statusBarHidden = false;

		updateStarted = false;
		updateStopped = false;
	}
	
	protected void tearDown() throws Exception {
		super.tearDown();
		
		ConfigReaderFactory.assignConfigReader(null);
		PluginClassFactory.assignPluginLocator(null);
		PluginClassFactory.assignPluginUpdater(null);

	}
	
	private void initNormalTest() {
		
		// Args mix an option the manager does not know with the config file name. The test expects
		// the config URL path to end with that name.
		info.setArgs(new String[] {"-CommandUnknownToTheMUM", configFile});
		
	}
	

	public File[] update(
			URL fromPluginDir, 
			File toPluginDir, 
			IPluginSpec plugin)
			throws UpdateException {
		
		// Records the directory and returns one File per plugin file name, relative to the working
		// directory, without copying anything. A plugin with zero files gets an empty array.
		updatedPlugins.add(plugin.getDirectory());
		File[] temp = new File[plugin.getFileCount()];
		for (int i = 0; i < plugin.getFileCount(); i++) {
			temp[i] = new File(plugin.getFile(i).getFileName());
		}
		return temp;
	}


	public void beginUpdate(
			File rootDirectory,
			String overrideMessage, 
			IStatusNotifier notifier,
			long size) {
		
		// Counted so the test can require exactly one beginUpdate call for the whole run.
		updatePendingCallCount++;
		updatePendingMessage = overrideMessage;
		updatePendingNotifier = notifier;
		updatePendingSize = size;
		updateStarted = true;
		
	}


	public void abort(Throwable e, boolean warnUser) {
		error = e;
	}

	private void assertPlugin(int index) {
		// Column 0 of a MOCKJAR_DATA row is the plugin directory, the value compared against
		// getDirectory.
		assertTrue(updatedPlugins.contains(MOCKJAR_DATA[index][0]));
	}

	private IUpdateManager manager;
	private MockPluginLocator locator;
	private MockConfigReader reader;
	private TestStartupInfo info;
	private List updatedPlugins;
	private int updatePendingCallCount;
	private boolean updateStarted;
	private boolean updateStopped;
	private String updatePendingMessage;
	private IStatusNotifier updatePendingNotifier;
	private long updatePendingSize;
	private boolean statusMessageHidden;
	private boolean statusBarHidden;
	private Throwable error;

	private String configFile = "SomeConfigFile.xml";
	private String linkPath = "gov/va/med/hds/cd/mum/update/testdata/links/";
	
	private int select;
	private String selectedName;
	
	/**
	 * Resolves a links resource from the classpath and returns its path. For a jar resource, the
	 * first path is itself a URL such as file:/x.jar!/name, so parsing it again yields the path
	 * inside that file URL. For a plain file path, parsing throws MalformedURLException and the
	 * first path is kept.
	 */
	private String getLinkPath(String fileName) {
		URL url = this.getClass().getClassLoader().getResource(
				linkPath + fileName + ".xml");
		String result = url.getPath();
		
		    try {
				url = new URL(result);
				result = url.getPath();
				
			} catch (MalformedURLException e) {
			} 

		return result;
		
	}


	public void showProgressBar(long maxValue) {
	}
	
	public void resetProgressBar(long value) {}

	public void resetProgressBar(long value, String message) {	}


	public void hideProgressBar() {
		statusBarHidden = true;
	}


	public void displayMessage(String message) {
		// A null message counts as hiding the message; any other message clears the flag.
		statusMessageHidden = (message == null);
	}


	public boolean isProgressBarDisplayed() {
		return false;
	}


	public long getProgress() {
		return 0;
	}


	public long getProgressMax() {
		return 0;
	}


	public void close() {
		
	}


	public void updateProgressBar(long value) {		
	}


	public void updateProgressMessage(String message) {
		
	}


	public void assignUpdateListener(IUpdateListener listener) {
		
	}


	public void endUpdate(IStatusNotifier notifier) {
		
		// Paired with updateStarted; testFullPassthrough requires both to be set.
		updateStopped = true;
		
	}


	public void showProgressBar(long maxValue, String message) {
		
	}


	public void updateProgressBarMax(long value) {
		
	}


	public void setVersion(String version) {
		
	}


	public void showCancelButton(boolean value) {
		
	}


	/**
	 * Cancel is never reported to the manager.
	 */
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
