package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IBasePlugin;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.test.AssertionList;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.ExistingFileEntry;
import gov.va.med.hds.cd.mum.update.ExistingPlugin;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;
import gov.va.med.hds.cd.mum.update.IPluginLocator;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IPluginUsageTracker;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.IUpdateListener;
import gov.va.med.hds.cd.mum.update.InvalidPluginDirectoryException;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.SpecFileEntry;
import gov.va.med.hds.cd.mum.update.UnauthorizedUpdateException;
import gov.va.med.hds.cd.mum.update.UpdateException;
import gov.va.med.hds.cd.mum.utils.ChecksumCacheInfo;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Unit tests for existing plugins, the config readers, plugin updates and
 * plugin usage tracking.
 */
public class DummyUpdateTests extends TestCase
	implements IStatusNotifier, IUpdateListener, IUpdateConstants, IMUMTestConstants {


	// number of tests run so far; test files are built before the first test
	// and erased after the last one
	private static int testCount = 0;
	/**
	 * Tests share files on disk, so every test method must add one to testCount exactly once.
	 * setUp builds the files while the count is still 0, and tearDown erases them when the count
	 * reaches this total. A test that skips the increment leaves the files behind.
	 */
	private static int maxTestCount = TestFileBuilder.numTests(DummyUpdateTests.class);


	public DummyUpdateTests(String name) { super(name); }


	protected void setUp() throws Exception {
		super.setUp();

		// see if it is necessary to create the base directories and files for
		// testing.
		if (testCount == 0) {
			TestFileBuilder.ensureTestDirectories(true);
			TestFileBuilder.writeDummyXMLFile();

			// create some empty test plugin directories
			File file = new File(TestFileBuilder.getDestFile(), "plugins");
			// None of these folders is a valid plugin. The locator test still expects exactly
			// eight plugins, so the locator must skip them.
			new File(file, "badPlugin1").mkdir();
			new File(file, "badPlugin2_").mkdir();
			new File(file, "_badPlugin3").mkdir();
			new File(file, "badPlugin4_x").mkdir();
			new File(file, "badPlugin5_1.x").mkdir();
			new File(file, "badPlugin6_1.2.x").mkdir();
			new File(file, "emptyPlugin_1.0.0").mkdir();

			// set up the files that contain the configurations
			configFile = new File(TestFileBuilder.dummyXMLFileName());

			// get file object for the Plugins directory
			pluginsDir = new File(TestFileBuilder.getDestFile(), "plugins");
		}


		// create new list to hold plugin information for each test
		list = new ListMap();

		// This is listener state read by the update callbacks. clearCorrupt starts true, so a file
		// is corrupted only once unless a test turns that off.
		copiedPlugin = null;
		fileToCorrupt = null;
		clearCorrupt = true;
		copiedSize = 0;
		maxSize = 0;

		// put ChecksumCalculator into jar test mode
		ChecksumCalculator.setJarTestMode(true);
	}

	private String ordersFolder = "OrdersCore_2.0.0";


	protected void tearDown() throws Exception {
		super.tearDown();

		// see if it is necessary to erase the base directories and files for
		// testing.
		if (testCount == maxTestCount) {
			// The count is reset so that a rerun in the same JVM rebuilds the files.
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}

		// reset flag in ChecksumCalculator
		ChecksumCalculator.setJarTestMode(false);
	}


	public void testNonPluginDirs() throws FileNotFoundException {
		testCount++;

		// verify that it gets an exception if it is not actually given a
		// directory, instead of a file
		try {
			PluginClassFactory.newExistingPlugin(configFile);
				// configFile is an actual file
			fail("Should have thrown InvalidPluginDirectoryException");
		}
		catch (InvalidPluginDirectoryException e) {
			assertEquals("File is not a directory", e.getMessage());
		}

		// A directory name needs a non-empty name and a version on either side of an underscore;
		// these three lack one or the other.
		assertBadDir("tests/test1");
		assertBadDir("tests/_test2");
		assertBadDir("tests/test3_");
		// These names are well formed, but the version has a non-numeric part. The cause must be a
		// VersionFormatException.
		assertBadVersion("tests/test4_x");
		assertBadVersion("tests/test4_1.x");
		assertBadVersion("tests/test4_1.0.x");
		// The name and version are valid here, so the failure comes only from the missing
		// manifest.xml.
		assertBadPlugin("tests/empty.Plugin_1.0.0", null,
			"No manifest.xml file found in plugin"); //$NON-NLS-1$

		// verify that a locator will not locate plugins if there is no
		// plugins directory
		File file = new File(TestFileBuilder.getDestFile(), "tests");
		// Given the tests folder instead of a plugins folder, the locator must refuse it rather
		// than return an empty list.
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		try {
			locator.locatePlugins(file, new ListMap());
			fail("Should have thrown InvalidPluginDirectoryException");
		}
		catch (InvalidPluginDirectoryException e) {
			assertEquals("No plugins directory found", e.getMessage());
		}
	}


	public void testPluginLocatorAndExistingPlugins() throws Throwable {
		testCount++;
	    // AssertionList collects failures so one wrong value does not hide the rest, and
	    // showErrors in the finally reports them all.
	    AssertionList al = new AssertionList();
		try {
			IPluginLocator locator = PluginClassFactory.newPluginLocator(false);

			// try using the locator to locate plugins
			al.assertEquals(0, list.size());
			locator.locatePlugins(pluginsDir, list);
			// There are eight real plugins; the seven malformed or empty folders made in setUp
			// must not be counted.
			al.assertEquals(8, list.size());


			// VendorNoteEditor plugin
			IExistingPlugin plugin = getExistingPlugin(list, "VendorNoteEditor_0.0.1"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("VendorNoteEditor", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("0.0.1", plugin.getVersion().toString()); //$NON-NLS-1$
			// boot.jar, checked below, has zero CRC and size yet still counts as one of the three
			// files.
			al.assertEquals(3, plugin.getFileCount());

			ExistingFileEntry entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(1428330817L, entry.getCRC());
			al.assertEquals(447L, entry.getSize());

			entry = getFileEntry(plugin, "mum.jar"); //$NON-NLS-1$
	        al.assertEquals(2060524882L, entry.getCRC());
			al.assertEquals(1280L, entry.getSize());

			entry = getFileEntry(plugin, "boot.jar"); //$NON-NLS-1$
			al.assertEquals(0L, entry.getCRC());
			al.assertEquals(0L, entry.getSize());


			// NoteCore Plugin
			plugin = getExistingPlugin(list, "NoteCore_1.0.0"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("NoteCore", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(1110675973L, entry.getCRC());
			al.assertEquals(415L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        // CRC values above Integer.MAX_VALUE need a long literal; 4238744751 would not compile
	        // as an int.
	        al.assertEquals(4238744751l, entry.getCRC());
			al.assertEquals(1819L, entry.getSize());


			// MyLib Plugin
			plugin = getExistingPlugin(list, "MyLib_1.0.0"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("MyLib", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(1429690339L, entry.getCRC());
			al.assertEquals(238L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        al.assertEquals(3855682574l, entry.getCRC());
			al.assertEquals(407L, entry.getSize());


			// PCE Plugin
			plugin = getExistingPlugin(list, "PCE_1.0.0"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("PCE", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(693991820L, entry.getCRC());
			al.assertEquals(343L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        al.assertEquals(2744322793l, entry.getCRC());
			al.assertEquals(426L, entry.getSize());


			// PCEForms Plugin
			plugin = getExistingPlugin(list, "PCEForms_1.0.0"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("PCEForms", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(3742397585l, entry.getCRC());
			al.assertEquals(330L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        al.assertEquals(2222459563l, entry.getCRC());
			al.assertEquals(413L, entry.getSize());


			// ReminderCore Plugin
			plugin = getExistingPlugin(list, "ReminderCore_1.0.0"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("ReminderCore", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(4155603745l, entry.getCRC());
			al.assertEquals(361L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        al.assertEquals(4187687909l, entry.getCRC());
			al.assertEquals(462L, entry.getSize());


			// RemDialogs Plugin
			plugin = getExistingPlugin(list, "RemDialogs_2.0.0"); //$NON-NLS-1$
	        assertNotNull(plugin);
			al.assertEquals("RemDialogs", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("2.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        assertNotNull(entry);
			al.assertEquals(1357935845L, entry.getCRC());
			al.assertEquals(347L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        al.assertEquals(2731083426l, entry.getCRC());
			al.assertEquals(254L, entry.getSize());


			// Runtime Plugin
			plugin = getExistingPlugin(list, "Runtime_1.0.0"); //$NON-NLS-1$
	        al.assertNotNull(plugin);
			al.assertEquals("Runtime", plugin.getID()); //$NON-NLS-1$
			al.assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
			al.assertEquals(2, plugin.getFileCount());

			entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
	        al.assertNotNull(entry);
			al.assertEquals(473336326L, entry.getCRC());
			al.assertEquals(374L, entry.getSize());

			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
	        al.assertEquals(851538084L, entry.getCRC());
			al.assertEquals(2340L, entry.getSize());

		}
		catch (Throwable e) {
			al.addError(e);
			return;
		}
		finally {
			// even if errors encountered, still show them
			al.showErrors();
		}
	}


	public void testPluginComparisons() throws InvalidConfigurationException,
			InvalidPluginDirectoryException, SAXException, IOException,
			ParserConfigurationException, FactoryConfigurationError {
		testCount++;

		// read the config file into a list of plugins
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		assertEquals(0, list.size());
		reader.readConfiguration(configFile.toURL(), list);
		assertEquals(15, list.size());

		// get the plugins out of the plugins directory
		ListMap plugins = new ListMap();
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		locator.locatePlugins(pluginsDir, plugins);

		// compare each entry from the config file to the plugins in the
		// pluginsDir and build the list of automatically installed plugins
		List matches = new ArrayList();
		IPluginSpec ordersPlugin = null;
		// Every spec is compared with every located plugin. matchesPlugin changes the spec as well
		// as testing it.
		for (int i = 0; i < list.size(); i++) {
			IPluginSpec spec = (IPluginSpec) list.get(i);

			// find the OrdersCore 2.0.0 plugin so it can be checked later
			if ((ordersPlugin == null) &&
					spec.getDirectory().equals("OrdersCore_2.0.0")) { //$NON-NLS-1$
				ordersPlugin = spec;
			}

			// compare this spec to plugins in the folder
			for (int j = 0; j < plugins.size(); j++) {
				IExistingPlugin plugin = (IExistingPlugin) plugins.get(j);

				// compare plugin to spec
				if (matchesPlugin(spec, plugin)) {
					matches.add(spec);
				}
			}
		}
		assertEquals(5, matches.size());

		// make sure the correct plugins passed the check for automatic
		// installation
		assertHasSpecPlugin(matches, 10);
		assertHasSpecPlugin(matches, 11);
		assertHasSpecPlugin(matches, 15);
		assertHasSpecPlugin(matches, 20);
		assertHasSpecPlugin(matches, 18);

		// test some different variations directly, so all checks are tested
		assertNotNull(ordersPlugin);
		String name = "OrdersCore_2.0.0"; //$NON-NLS-1$
		long manifestCRC = 1163353978L;
		long manifestSize = 285;
		String jarName = "tempjar_OrdersCore.jar"; //$NON-NLS-1$
		// The mock takes the jar as one "name,crc,size" string, here
		// "tempjar_OrdersCore.jar,386273718,632".
		String jarCRC = "," + 386273718; //$NON-NLS-1$
		String jarSize = "," + 632; //$NON-NLS-1$
		assertTrue(matchesPlugin(ordersPlugin,
			new MockExistingPlugin(name, manifestCRC, manifestSize, jarName +
				jarCRC + jarSize)));
		// The trailing "1" turns the size 632 into 6321.
		assertFalse(matchesPlugin(ordersPlugin,
			new MockExistingPlugin(name, manifestCRC, manifestSize, jarName +
				jarCRC + jarSize + "1"))); //$NON-NLS-1$
		assertFalse(matchesPlugin(ordersPlugin,
			new MockExistingPlugin(name, manifestCRC, manifestSize + 1,
				jarName + jarCRC + jarSize)));
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(
			"OrdersCore_2.0.1", manifestCRC, manifestSize, jarName + //$NON-NLS-1$
				jarCRC + jarSize)));
		// Directory names are compared case-sensitively.
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(
			name.toLowerCase(), manifestCRC, manifestSize, jarName + jarCRC +
				jarSize)));
		assertFalse(matchesPlugin(ordersPlugin,
			new MockExistingPlugin(name, manifestCRC + 1, manifestSize,
				jarName + jarCRC + jarSize)));
		// Jar file names are compared case-sensitively too.
		assertFalse(matchesPlugin(ordersPlugin,
			new MockExistingPlugin(name, manifestCRC, manifestSize,
				jarName.toLowerCase() + jarCRC + jarSize)));
		// The CRC becomes 3862737181 while the size stays 632.
		assertFalse(matchesPlugin(ordersPlugin,
			new MockExistingPlugin(name, manifestCRC, manifestSize, jarName +
				jarCRC + "1" + jarSize))); //$NON-NLS-1$
		// A plugin with no jar data at all must not match either.
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name,
			manifestCRC, manifestSize, null)));
	}


	public void testCRCCache() throws InvalidPluginDirectoryException,
			SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError, FileNotFoundException,
			ClassNotFoundException, TransformerFactoryConfigurationError,
			TransformerException {
		testCount++;

		ListMap plugins = new ListMap();
		// A leading slash in the child still resolves under the parent with java.io.File, giving
		// configuration/crcCache.ser beside pluginsDir.
		File crcCache = new File(pluginsDir.getParentFile(),
			"/configuration/crcCache.ser"); //$NON-NLS-1$

		// verify that the locator works when the cache file doesn't need to
		// be built
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		// A locator created with false must not write the cache file.
		locator.locatePlugins(pluginsDir, plugins);
		assertFalse(crcCache.exists());

		// verify that the locator writes a valid cache file
		locator = PluginClassFactory.newPluginLocator(true);
		// The loop runs exactly two passes. The first records every entry and tampers with the
		// cache; the second checks which cached values were reused.
		boolean pass = false;
		boolean working = true;
		boolean toggle = true;
		HashMap map = new HashMap();
		do {
			// run the locator
			plugins.clear();
			locator.locatePlugins(pluginsDir, plugins);

			// verify that the cache file exists.
			assertTrue(crcCache.exists());

			// read in the cache file data from crcCache.ser
			ObjectInputStream cacheIn = new ObjectInputStream(
				new FileInputStream(crcCache));
			Map cachedData = (Map) cacheIn.readObject();
			cacheIn.close();
			assertNotNull(cachedData);

			// for each file loaded by the locator, verify that the cached
			// data matches
			for (int i = 0; i < plugins.size(); i++) {
				IExistingPlugin plugin = (IExistingPlugin) plugins.get(i);
				for (int j = 0; j < plugin.getFileCount(); j++) {
					ExistingFileEntry entry = plugin.getFile(j);
					String name = entry.getFile().getCanonicalPath();

					// compare against the entry found for the same file on
					// the earlier pass
					ExistingFileEntry oldEntry = (ExistingFileEntry) map
						.get(name);
					if (oldEntry == null) {
						map.put(name, entry);
					}
					else {
						// non-manifest files keep the bumped CRC from the cache
						int bump = 0;
						// These files still have their cached size and date, so the cached CRC,
						// raised by 10, is reused. Manifests had their size or date changed, so
						// their CRC is recomputed and equals the original.
						if (!oldEntry.getFile().getName().equals(
								"manifest.xml")) { //$NON-NLS-1$
							bump = 10;
						}
						assertEquals(oldEntry.getCRC() + bump, entry.getCRC());
					}

					// verify that the correct data from the current
					// ExistingFileEntry was cached
					ChecksumCacheInfo fileInfo =
						(ChecksumCacheInfo) cachedData.get(name);
					assertNotNull(fileInfo);
					// On the second pass this shows the locator rewrote the cache with the values
					// it actually used.
					assertEquals(entry.getCRC(), fileInfo.crc);
					assertEquals(entry.getFile().length(), entry.getSize());
					assertEquals(entry.getSize(), fileInfo.size);
					assertEquals(entry.getFile().lastModified(),
						fileInfo.modDate);

					// on the first pass, set the cached CRC, size, and
					// lastModified date to different values for each file. the
					// next pass will verify that the cache was re-used where
					// it still applies
					if (!pass) {
						// Only the cache map is altered. The entries kept in map still hold the
						// real CRC for the comparison on the second pass.
						fileInfo.crc = entry.getCRC() + 10;

						// to test cache-overrides, change size or timestamp on
						// manifest files only
						if (entry.getFile().getName().equals("manifest.xml")) { //$NON-NLS-1$
							// toggle back and forth between manifest files that
							// change only size and those that change only date
							toggle = !toggle;
							// toggle starts true and flips before it is first used. Manifests
							// therefore alternate: date changed, size changed, date changed, and
							// so on.
							if (toggle) {
								fileInfo.size = entry.getSize() + 1;
							}
							else {
								fileInfo.modDate =
									entry.getFile().lastModified() + 1;
							}
						}
					}
				}
			}

			// if first pass, write the data to the cache and loop around again.
			if (pass) {
				working = false;
			}
			else {
				// The second locator run reads this tampered map back from disk.
				ObjectOutputStream cacheOut = new ObjectOutputStream(
					new FileOutputStream(crcCache));
				cacheOut.writeObject(cachedData);
				cacheOut.close();
				pass = true;
			}
		} while (working);
	}


	public void testPluginUpdate() throws InvalidConfigurationException,
			MalformedURLException, FileNotFoundException,
			InvalidPluginDirectoryException, UpdateException,
			UpdateAuthorizationFailureException {
		testCount++;

		// read the config file into a list of plugins
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		reader.readConfiguration(configFile.toURL(), list);

		// find the OrdersCore 2.0.0 plugin
		IPluginSpec spec = getSpecPlugin(list, "OrdersCore_2.0.0"); //$NON-NLS-1$
		assertNotNull(spec);

		// find the Runtime 1.0.0 plugin
		IPluginSpec spec2 = getSpecPlugin(list, "Runtime_1.0.0"); //$NON-NLS-1$
		assertNotNull(spec2);


		// create the updater and locate the source and target folders
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		File dir = new File(TestFileBuilder.getDestFile(), "tests/plugins"); //$NON-NLS-1$
		URL goldRoot = new URL(TestFileBuilder.getGoldURL(), "plugins"); //$NON-NLS-1$

		// try re-filling an empty directory with the Orders plugin
		dir.mkdirs();
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		list.clear();
		locator.locatePlugins(dir, list);
		assertEquals(0, list.size());

		updater.beginUpdate(TestFileBuilder.getDestFile(), null, null, 0);
		for (int i = 0; i < spec.getFileCount(); i++) {
			// Marking every file for update forces a full copy, whatever is already on disk.
			spec.getFile(i).setUpdate(true);
		}

		File[] files;
		try {
			files = updater.update(goldRoot, dir, spec);
		}
		finally {
			// endUpdate is in a finally so the update flag is released even if update throws.
			// Otherwise later beginUpdate calls would fail as shown in testUpdatesInProgress.
			updater.endUpdate(null);
		}

		locator.locatePlugins(dir, list);
		// The list was empty before the update, so 1 means exactly the newly copied plugin.
		assertEquals(1, list.size());

		IExistingPlugin plugin = (IExistingPlugin) list.get(0);
		assertEquals("OrdersCore_2.0.0", plugin.getDirectory()); //$NON-NLS-1$
		assertEquals("OrdersCore", plugin.getID()); //$NON-NLS-1$
		assertEquals("2.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
		assertEquals(2, plugin.getFileCount());

		// verify that the returned array contains the correct file names
		assertEquals(2, files.length);
		for (int i = 0; i < files.length; i++) {
			boolean found = false;
			for (int j = 0; j < plugin.getFileCount(); j++) {
				ExistingFileEntry entry = plugin.getFile(j);
				// Paths are compared as strings, so the updater and the locator must build them
				// the same way.
				if (entry.getFile().toString().equals(files[i].toString())) {
					found = true;
					break;
				}
			}
			assertTrue(files[i].toString(), found);
		}

		// verify that the recreated plugin has assigned the correct values to
		// each file (compare plugin to the plugin from the list of specs)
		ExistingFileEntry entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
		assertNotNull(entry);
		SpecFileEntry specEntry = getSpecEntry(spec, "manifest.xml"); //$NON-NLS-1$
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());

		entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
		assertNotNull(entry);
		specEntry = getSpecEntry(spec, tempjar(plugin.getDirectory()));
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());


		// try adding the Runtime plugin to a different empty directory
		dir = new File(TestFileBuilder.getDestFile(), "test2/plugins"); //$NON-NLS-1$
		dir.mkdirs();
		list.clear();
		locator.locatePlugins(dir, list);
		assertEquals(0, list.size());

		updater.beginUpdate(TestFileBuilder.getDestFile(), null, null, 0);
		for (int i = 0; i < spec2.getFileCount(); i++) {
			spec2.getFile(i).setUpdate(true);
		}

		try {
			updater.update(goldRoot, dir, spec2);
		}
		finally {
			updater.endUpdate(null);
		}

		locator.locatePlugins(dir, list);
		assertEquals(1, list.size());

		plugin = (IExistingPlugin) list.get(0);
		assertEquals("Runtime_1.0.0", plugin.getDirectory()); //$NON-NLS-1$
		assertEquals("Runtime", plugin.getID()); //$NON-NLS-1$
		assertEquals("1.0.0", plugin.getVersion().toString()); //$NON-NLS-1$
		assertEquals(2, plugin.getFileCount());

		// verify that the recreated plugin has assigned the correct values to
		// each file (compare plugin to the plugin from the list of specs)
		entry = getFileEntry(plugin, "manifest.xml"); //$NON-NLS-1$
		assertNotNull(entry);
		specEntry = getSpecEntry(spec2, "manifest.xml"); //$NON-NLS-1$
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());

		entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
		assertNotNull(entry);
		specEntry = getSpecEntry(spec2, tempjar(plugin.getDirectory()));
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());
	}


	public void testIntermediateUpdate() throws InvalidConfigurationException,
			MalformedURLException, UpdateException,
			UpdateAuthorizationFailureException {
		testCount++;
		// test a copy into an empty folder
		internalTestCopyToUpdateFolder(false, true);
	}


	public void testAutoCorrectFromCorruptCopy()
			throws InvalidConfigurationException, MalformedURLException,
			UpdateException, UpdateAuthorizationFailureException {
		testCount++;

		// corrupt the copy only once, so the updater should be able to
		// correct itself on the next attempt
		clearCorrupt = true;

		// the corruptCopy test will copy files known to be corrupt, and check
		// that it will, indeed, recognise them and re-copy the files on the
		// next pass
		internalTestCopyToUpdateFolder(true, true);
	}

	public void testCorruptCopyFailure() throws UpdateException,
		InvalidConfigurationException, MalformedURLException,
		UpdateAuthorizationFailureException {
		testCount++;

		// force this one to repeatedly fail!
		clearCorrupt = false;
		// fileToCorrupt is never cleared here, so every retry copies a damaged jar and the updater
		// must give up.
		try {
			internalTestCopyToUpdateFolder(true, true);

			// this shouldn't have worked!  this should have thrown an
			// UpdateException
			fail("should have thrown UpdateException");
		}
		catch (UpdateException e) {
			// if the exception is not because the copy failed, re-throw
			if (!e.getMessage().startsWith("Failure updating plugin ") ||
					!e.getMessage().endsWith(COPY_FAILED_REASON)) {
				// Any other UpdateException is rethrown, so an unrelated failure is not taken for
				// the expected one.
				throw e;
			}
		}
	}

	public void testDuplicateCopy() throws IOException,
			InvalidConfigurationException, MalformedURLException,
			UpdateException, UpdateAuthorizationFailureException {
		testCount++;

		// copy the Orders plugin into an empty target folder
		internalTestCopyToUpdateFolder(false, true);

		// add a needless garbage file to the target plugin directory
		File garbage =
			new File(TestFileBuilder.getDestFile(),
				"plugins/" + ordersFolder + "/garbageFile.txt"); //$NON-NLS-1$ //$NON-NLS-2$
		garbage.createNewFile();
		assertTrue(garbage.exists());

		// re-copy the Orders plugin update to the folder
		copiedPlugin = null;
		// copiedPlugin must be null again for the assertNull inside the helper. copiedSize must
		// restart at 0, or the byte count would come out doubled.
		copiedSize = 0;
		// Passing false keeps the existing folder with the garbage file, so the updater itself
		// must remove the file that is not in the spec.
		internalTestCopyToUpdateFolder(false, false);

		// verify that the garbage file was deleted
		assertFalse(garbage.exists());
	}

	/**
	 * Copies the OrdersCore 2.0.0 plugin from the gold folder through the updates folder into
	 * plugins, then checks the callbacks, byte counts and cleanup. testBadCRC corrupts the jar
	 * once it reaches the updates folder; deleteTargetFolderFirst starts from an empty target.
	 */
	private void internalTestCopyToUpdateFolder(boolean testBadCRC,
		boolean deleteTargetFolderFirst) throws InvalidConfigurationException,
			MalformedURLException, UpdateException,
			UpdateAuthorizationFailureException {

		String ordersJar = "tempjar_OrdersCore.jar"; //$NON-NLS-1$

		// get file object for the Updates directory
		updateDir = new File(TestFileBuilder.getDestFile(), "updates");

		// remember the files expected in the updates folder for later checks
		File ordersUpdateDir = new File(updateDir, ordersFolder);
		File manifest = new File(ordersUpdateDir, "manifest.xml");
		File jar = new File(ordersUpdateDir, ordersJar);

		// retrieve the sizes of the files to be copied from the gold folder.  I
		// am expecting the copiedSize variable to be set to this amount after
		// the copy is complete.  If it is less, bytes were not recorded right,
		// if it is more, I duplicated a copy or introduced some errant ++ code.
		File sourceDir = new File(TestFileBuilder.getGoldFile(), "plugins");
		File sourceOrdersDir = new File(sourceDir, "Orders");
		File sourceManifest = new File(sourceOrdersDir, "manifest.xml");
		File sourceJar = new File(sourceOrdersDir, ordersJar);
		// Bytes in one clean copy. This total is passed to beginUpdate and expected back in both
		// maxSize and copiedSize.
		long size = sourceManifest.length() + sourceJar.length();
		long crc = 0;

		// setup some globals which might be used later for a corrupted copy
		ChecksumCalculator calc = null;
		if (testBadCRC) {
			// record which file I am going to fake out and make corrupt in a
			// later callback
			fileToCorrupt = jar;

			// calculate the CRC for this file from the gold source folder
			calc = new ChecksumCalculator();
			// The CRC of the gold jar is taken before the copy, and the final jar must match it.
			calc.calcCRC(sourceJar.toURL());
			crc = calc.getValue();
		}

		// record info for use in copiedToUpdateFolder callback
		updateFiles = new File[] { ordersUpdateDir, manifest, jar };

		// verify that no file/folder content remains in updates folder
		deleteAllFiles(updateDir);
		assertFalse(updateDir.exists());

		// erase orders folder if it exists
		File targetDir = new File(TestFileBuilder.getDestFile(),
			"plugins/" + ordersFolder); //$NON-NLS-1$
		if (deleteTargetFolderFirst) {
			deleteAllFiles(targetDir);
			assertFalse(targetDir.exists());
		}

		// read the config file into a list of plugins
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		reader.readConfiguration(configFile.toURL(), list);

		// find the OrdersCore 2.0.0 plugin
		IPluginSpec spec = getSpecPlugin(list, ordersFolder);
		assertNotNull(spec);

		// create the updater, with this test as its listener
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		updater.assignUpdateListener(this);

		// This test acts as both listener and status notifier, so its callbacks record what the
		// updater reports.
		updater.beginUpdate(TestFileBuilder.getDestFile(),
			"testing", //$NON-NLS-1$
			this, size);

		File[] files = null;
		try {
			// Only copiedToUpdateFolder sets this, so it must still be null before update runs.
			assertNull(copiedPlugin);

			// force the copy to take place.
			for (int i = 0; i < spec.getFileCount(); i++) {
				spec.getFile(i).setUpdate(true);
			}

			// use the updater to handle copying and checking the plugin update
			URL from = new URL(TestFileBuilder.getGoldURL(), "plugins");
			File to = new File(TestFileBuilder.getDestFile(), "plugins");
			files = updater.update(from, to, spec);
		}
		finally {
			updater.endUpdate(null);
		}

		// show that copy made it there properly
		assertEquals(spec, copiedPlugin);

		// verify that the correct filename array was returned
		assertEquals(2, files.length);

		// verify that the temp working folder and working files have been
		// cleaned up
		assertFalse(updateDir.exists());
		assertTrue(targetDir.exists());
		for (int i = 0; i < updateFiles.length; i++) {
			assertFalse(updateFiles[i].exists());
		}

		// if it was to replace the file, the size is doubled because the
		// files are copied twice
		long expected = size;
		if (testBadCRC) {
			expected *= 2;
		}

		// maxSize adds up the sizes of all copies, and copiedSize adds up the
		// bytes actually copied
		assertEquals(expected, maxSize);
		assertEquals(expected, copiedSize);

		// if the CRC needed to be verified, check that it actually got checked
		// and corrected.
		if (testBadCRC) {
			// reset must bring the value back to 0 before the calculator is reused on the copied
			// jar.
			calc.reset();
			assertEquals(0, calc.getValue());

			URL newJar =
				new URL(TestFileBuilder.getDestURL(), "plugins/" + ordersFolder +
					"/" + ordersJar);
			// Matching the gold CRC shows that the corrupted copy was replaced, not kept.
			calc.calcCRC(newJar);
			assertEquals(crc, calc.getValue());
		}
	}

	public void testPluginUsageTracker()
			throws SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError, FileNotFoundException,
			InvalidPluginDirectoryException {
		testCount++;

		IPluginUsageTracker tracker =
			PluginClassFactory.newPluginUsageTracker(
				TestFileBuilder.getDestFile());

		// put some mock plugins in the list for tracking
		for (int i = 0; i < EXISTING_CONFIG.length; i++) {
			// do not track the plugin at index 15
			if (EXISTING_CONFIG[i] != 15) {
				MockPluginSpec spec = new MockPluginSpec(EXISTING_CONFIG[i]);
				list.add(spec.getID(), spec);
			}
		}


		// on initial run, all plugins should be tracked as used
		File usageFile = new File(TestFileBuilder.getDestFile(),
			"/configuration/usage.xml"); //$NON-NLS-1$
		assertFalse(usageFile.exists());
		tracker.trackPluginUsage(list);
		assertTrue(usageFile.exists());

		// verify that the PCE plugin was initialized as used
		Element pceNode = validateUsageFile(usageFile, list,
			(String) MOCKJAR_DATA[10][0]);
		assertNotNull(pceNode);

		// set the pce plugin's last used date to be more than 90 days ago
		pceNode.setAttribute("used", //$NON-NLS-1$
			Integer.toString(MUMUtils.getDaysSince1970() - 90 - 5));
		// The date is saved back so the new tracker created below reads the old value.
		TestUtils.saveXMLFileIgnoreErrors(
			usageFile, pceNode.getOwnerDocument());


		// reset the usage tracker by re-creating it and now tracking usage on a
		// list of existing plugins.
		tracker =
			PluginClassFactory.newPluginUsageTracker(
				TestFileBuilder.getDestFile());
		// The new tracker reads usage.xml afresh. The list now holds located plugins, including
		// the one at index 15 that was never tracked.
		list.clear();
		IExistingPlugin pceEP = null;
		File rootDir = new File(TestFileBuilder.getDestFile(), "plugins"); //$NON-NLS-1$
		for (int i = 0; i < EXISTING_CONFIG.length; i++) {
			File file =
				new File(rootDir, (String) MOCKJAR_DATA[EXISTING_CONFIG[i]][0]);
			assertTrue(file.exists());
			IExistingPlugin ep =
				PluginClassFactory.newExistingPlugin(file);
			list.add(ep.getID(), ep);
			if (EXISTING_CONFIG[i] == 10) {
				pceEP = ep;
			}
		}
		// Only PCE is past the limit. The plugin at index 15 has no usage entry and must survive
		// as well.
		tracker.deleteUnusedPlugins(list);

		// everything but PCE should now exist
		for (int i = 0; i < list.size(); i++) {
			ExistingPlugin ep = (ExistingPlugin) list.get(i);
			boolean shouldExist = true;
			if (ep == pceEP) {
				// the PCE plugin should have been deleted
				shouldExist = false;
			}

			// verify whether each of the plugin's files exists
			for (int j = 0; j < ep.getFileCount(); j++) {
				assertEquals(existMsg(shouldExist, ep.getFile(j)), shouldExist,
					ep.getFile(j).getFile().exists());
			}
		}

		// verify that the usage file has also deleted the PCE plugin entry
		validateUsageFile(usageFile, list, null);
	}

	/**
	 * Tests that multiple updates cannot be running at the same time.
	 * To run this test I'm going to try to grab the update flag file,
	 * and then run a second update.
	 */
	public void testUpdatesInProgress() throws UpdateException {
		testCount++;
		long currentTime = System.currentTimeMillis();

		// create an updater instance and run beginUpdate on it
		File rootDir = TestFileBuilder.getDestFile();
		File updateDir = new File(rootDir, "updates");
		File flagFile = new File(updateDir, "updating");
		assertFalse(flagFile.exists());

		IPluginUpdater updater1 = PluginClassFactory.newPluginUpdater();
		IPluginUpdater updater2 = PluginClassFactory.newPluginUpdater();


		// this first one should work
		updater1.beginUpdate(rootDir, null, null, 0);
		assertTrue(flagFile.exists());

		// trying to run another while first update is still running will kick up
		// an exception that the directory is already in use.
		try {
			// The flag file from updater1 is still present, because endUpdate was never called on
			// it.
			updater2.beginUpdate(rootDir, null, null, 0);
			fail("Should have thrown UnauthorizedUpdateException");
		}
		catch (UnauthorizedUpdateException e) {
			assertEquals(UPDATE_IN_PROGRESS_ERROR, e.getMessage());
		}

		// if the flag is more than 12 hours old, we can take over!
		flagFile.setLastModified(currentTime - 43200000L - 1L);
		// The flag was dated 43200000 ms (12 × 60 × 60 × 1000) plus 1 ms before currentTime, just
		// past the limit, so this takeover must succeed.
		updater2.beginUpdate(rootDir, null, null, 0);
		updater2.endUpdate(null);
	}


	// ******************** PRIVATE HELPER METHODS ************************************ //

	private IExistingPlugin getExistingPlugin(ListMap list, String dir) {
		for (int i = 0; i < list.size(); i++) {
			IExistingPlugin plugin = (IExistingPlugin) list.get(i);
			if (plugin.getDirectory().equals(dir)) {
				return plugin;
			}
		}
		return null;
	}

	private IPluginSpec getSpecPlugin(ListMap list, String dir) {
		for (int i = 0; i < list.size(); i++) {
			IPluginSpec plugin = (IPluginSpec) list.get(i);
			if (plugin.getDirectory().equals(dir)) {
				return plugin;
			}
		}
		return null;
	}

	/**
	 * Matches on the file name only and returns the first hit, or null.
	 */
	private ExistingFileEntry getFileEntry(IExistingPlugin plugin, String fileName) {
		for (int i = 0; i < plugin.getFileCount(); i++) {
			ExistingFileEntry entry = plugin.getFile(i);
			if (entry.getFile().getName().equals(fileName)) {
				return entry;
			}
		}
		return null;
	}

	private SpecFileEntry getSpecEntry(IPluginSpec plugin, String fileName) {
		for (int i = 0; i < plugin.getFileCount(); i++) {
			SpecFileEntry entry = plugin.getFile(i);
			if (entry.getFileName().equals(fileName)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Uses the text before the first underscore: "NoteCore_1.0.0" gives "tempjar_NoteCore.jar". A
	 * name without an underscore makes substring throw.
	 */
	private String tempjar(String dir) {
		return "tempjar_" + dir.substring(0, dir.indexOf("_")) + ".jar";
	}

	private void assertBadDir(String dirName) {
		assertBadPlugin(dirName, null,
			"Plugin directory is not in the format \"name_version\""); //$NON-NLS-1$
	}

	private void assertBadVersion(String dirName) {
		assertBadPlugin(dirName, verError, "Plugin directory version is invalid"); //$NON-NLS-1$
	}

	/**
	 * The folder is created first, so the rejection concerns its name or contents, not its
	 * absence. A null causeClass skips the cause check; otherwise the cause must be exactly that
	 * class, not a subclass.
	 */
	private void assertBadPlugin(String dirName, Class causeClass,
		String message) {
		File file = new File(TestFileBuilder.getDestFile(), dirName);
		file.mkdirs();
		try {
			PluginClassFactory.newExistingPlugin(file);
			fail("Should have thrown InvalidPluginDirectoryException");
		}
		catch (InvalidPluginDirectoryException e) {
			assertEquals(message, e.getMessage());
			if (causeClass != null) {
				assertTrue(e.getCause().getClass() == causeClass);
			}
		}
		catch (FileNotFoundException e) {
			fail(e.getMessage());
		}
	}

	/**
	 * Column 0 of a MOCKJAR_DATA row holds the directory name. This fails unless a spec with that
	 * directory is in the list.
	 */
	private void assertHasSpecPlugin(List list, int index) {
		String dir = (String) MOCKJAR_DATA[index][0];
		for (int i = 0; i < list.size(); i++) {
			IPluginSpec plugin = (IPluginSpec) list.get(i);
			if (plugin.getDirectory().equals(dir)) {
				return;
			}
		}

		fail("Should have had plugin " + dir);
	}

	private static final Class verError = VersionFormatException.class;

	/**
	 * These are static because JUnit creates a new instance for each test and they are assigned
	 * only in the first setUp.
	 */
	private static File configFile;
	private static File pluginsDir;

	private ListMap list;
	private IPluginSpec copiedPlugin;
	private File[] updateFiles;
	private File fileToCorrupt;
	private boolean clearCorrupt;
	private long copiedSize;
	private long maxSize;
	private File updateDir;


	/**
	 * Asserts that the data found in the given URL equals the data in the cache
	 * passed in
	 * @param in the contents to verify.
	 * @param cache the binary file containing cached data
	 */
	private void assertCacheDataEquals(URL in, URL cache) throws IOException {
		// Opens a stream on the URL; the other overload closes it.
		assertCacheDataEquals(in.openConnection().getInputStream(), cache);
	}

	/**
	 * Asserts that the data found in the first argument equals the data in the
	 * cache passed in.
	 * @param in the contents to verify.
	 * @param cache the binary file containing cached data
	 */
	private void assertCacheDataEquals(InputStream in,
		URL cache) throws IOException {
		assertNotNull("Cache not found", cache); //$NON-NLS-1$
		try {
			InputStream cachedStream = cache.openConnection().getInputStream();
			try {
				assertEquals(in.available(), cachedStream.available());
				byte[] buffer1 = new byte[1024];
				byte[] buffer2 = new byte[1024];
				int bytes;
				while ((bytes = in.read(buffer1)) != -1) {
					assertEquals(bytes, cachedStream.read(buffer2));
					for (int i = 0; i < buffer1.length; i++) {
						assertEquals(
							"cached config doesn't match origional", //$NON-NLS-1$
							buffer1[i], buffer2[i]);
					}
				}
			}
			finally {
				cachedStream.close();
			}
		}
		finally {
			in.close();
		}
	}


	/**
	 * Children are deleted first because File.delete does not remove a non-empty directory. Failed
	 * deletes are not reported, so callers assert the result themselves.
	 */
	private void deleteAllFiles(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteAllFiles(files[i]);
				}
			}
			file.delete();
		}
	}


	/**
	 * Called once a plugin's files have been copied to the updates folder.
	 */
	public void copiedToUpdateFolder(IPluginSpec plugin) {
		// This runs while the files sit in the updates folder, before the updater moves them and
		// removes it.
		assertTrue(updateDir.exists());
		copiedPlugin = plugin;

		// verify that all of the relevant files have been put into the updates
		// folder
		for (int i = 0; i < updateFiles.length; i++) {
			assertTrue(updateFiles[i].exists());
		}

		// corrupt one file to force a checksum failure
		if (fileToCorrupt != null) {
			RandomAccessFile rand = null;
			try {
				// change the first four bytes of the fileToCorrupt
				rand = new RandomAccessFile(fileToCorrupt, "rw");
				// The pointer is 0 on a newly opened RandomAccessFile, so the first four bytes are
				// read as one big-endian int and written back plus one. The file size does not
				// change, so only the checksum can reveal the damage. A file shorter than four
				// bytes makes readInt throw, and the test fails.
				long offset = rand.getFilePointer();
				int value = rand.readInt();
				rand.seek(offset);
				value += 1;
				rand.writeInt(value);
			}
			catch (Exception e) {
				fail(e.getMessage());
			}
			finally {
				if (rand != null) {
					try {
						rand.close();
					}
					catch (IOException e) {
						// oh well.
					}
				}
			}

			// if this is the last time to corrupt, clear the global
			if (clearCorrupt) {
				fileToCorrupt = null;
			}
		}
	}


	/**
	 * Sums every increment. When a corrupted copy is retried, its bytes are counted again, which
	 * is why the helper expects double the size.
	 */
	public void updateProgressBar(long value) {
		// count up all the bytes that pass through to calculate how many were
		// transferred
		copiedSize += value;
	}


	public void updateProgressMessage(String message) {}
	public void hideProgressBar() {}
	public void displayMessage(String message) {}
	public boolean isProgressBarDisplayed() { return false; }
	public long getProgress() { return 0; }
	public long getProgressMax() { return 0; }
	public void close() {}


	private String existMsg(boolean shouldExist, ExistingFileEntry entry) {
		StringBuffer buf = new StringBuffer();
		if (shouldExist) {
			buf.append("Should have found file ");
		}
		else {
			buf.append("Should not have found file ");
		}
		buf.append(entry.getFile().toString());
		return buf.toString();
	}


	/**
	 * Parses usage.xml and checks that each plugin node names a directory in list and was used
	 * today. Returns the node for returnNodeDir, or null if that is null or absent. Whitespace
	 * text nodes are skipped by the instanceof check.
	 */
	private Element validateUsageFile(File usageFile, ListMap list,
		String returnNodeDir) throws SAXException, IOException,
			ParserConfigurationException, FactoryConfigurationError {
		Element result = null;

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().
				parse(usageFile);
		Element root = doc.getDocumentElement();
		assertEquals("plugins", root.getNodeName());
		NodeList children = root.getChildNodes();

		// use today's day since 1970 for testing
		int today = MUMUtils.getDaysSince1970();
		assertTrue(today > 10950); // day 10957 is Jan 1, 2000

		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				assertEquals("plugin", node.getNodeName());
				String dir = ((Element) node).getAttribute("directory");

				// find the matching entry in the list
				IBasePlugin plugin = null;
				for (int j = 0; j < list.size(); j++) {
					IBasePlugin temp = (IBasePlugin) list.get(j);
					if (temp.getDirectory().equals(dir)) {
						plugin = temp;
						break;
					}
				}
				assertNotNull(plugin);

				// verify that the plugin was used today
				assertEquals(today,
					Integer.parseInt(((Element) node).getAttribute("used")));

				// indicate that this was the correct node to return.
				if (returnNodeDir != null &&
					plugin.getDirectory().equals(returnNodeDir)) {
					result = (Element) node;
				}
			}
		}
		return result;
	}


	/**
	 * Replaces maxSize, and updateProgressBarMax then adds to it. maxSize therefore ends as the
	 * sum of every total the updater announced.
	 */
	public void showProgressBar(long maxValue, String message) {
		maxSize = maxValue;
	}

	public void updateProgressBarMax(long value) {
		maxSize += value;
	}

	public void setVersion(String version) {}
	public void showCancelButton(boolean value) {}
	public boolean isCanceled() { return false; }
	public void setCancelMessage(String message) {}
	public void beginDisplayUpdate() {}
	public void endDisplayUpdate() {}

	/**
	 * Figure out if the given existing plugin matches the spec and needs no
	 * updates.
	 */
	private boolean matchesPlugin(IPluginSpec spec, IExistingPlugin plugin) {
		// assignNeededUpdates runs only when samePlugin holds, and it changes the spec's update
		// flags as a side effect. A true result means the same plugin with nothing left to update.
		boolean matches = spec.samePlugin(plugin);

		if (matches) {
			// see if there are any files that need to be updated
			spec.assignNeededUpdates(plugin);

			// if there were no updates, fall out early!
			matches = !spec.hasUpdates();
		}
		return matches;
	}
}
