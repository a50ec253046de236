package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ClassFileAnalyzer;
import gov.va.med.hds.cd.mum.config.ConfigPluginFactory;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.JVMAnalyzer;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.AssertionList;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.URL;

import junit.framework.TestCase;

/**
 * These are small tests to verify the dummy config plugins are setup correctly.
 */
public class DummyConfigFileTests extends TestCase implements IMUMTestConstants
{
	/**
	 * number of tests run so far, and number of tests in this suite
	 */
	private static int testCount       = 0;
	/**
	 * Setup and cleanup depend on this count. Every test method must increment testCount, or
	 * tearDown never reaches maxTestCount and the test directories are left behind.
	 */
	private static int maxTestCount    = TestFileBuilder.numTests(DummyConfigFileTests.class);
	
    public DummyConfigFileTests(String name)
    {
        super(name);
    }

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// The test directories are built only before the first test of the suite. Later tests
		// reuse them, and testCount is reset to 0 after the last test.
		if (testCount == 0)
			TestFileBuilder.ensureTestDirectories(false);
		// These are global static switches. tearDown sets them back, so other test classes see the
		// default behaviour.
		ClassFileAnalyzer.SetUseIgnoreInterfaces(false);	  
		ChecksumCalculator.setJarTestMode(true);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		super.tearDown();
		// The directories are erased only after the last test. Erasing them sooner would remove
		// the gold files the remaining tests read.
		if (testCount == maxTestCount)
		{
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}
		// This restores the values that setUp changed, in reverse.
		ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
		ChecksumCalculator.setJarTestMode(false);
	}
	
	/**
	 * tests we can construct a plugin locator
	 * @throws PluginLocatorException 
	 */
	public void testPluginLocator() throws PluginLocatorException
	{
		testCount++;
		// Use the test plugin.
		ConfigPluginFactory.assignAlternateConfigPluginClass(MockConfigPlugin.class);
		// The finally clears the mock plugin class even when an assertion fails. Otherwise later
		// tests would keep building MockConfigPlugin instances.
		try
		{
			IConfigPluginLocator locator = ConfigPluginLocatorFactory.newConfigPluginLocator(TestFileBuilder.getGoldFile(), null);
			ListMap list = new ListMap();
			locator.createDistributionPlugins(list);
			// The gold directory is expected to produce exactly 21 plugins. testPlugins checks the
			// same count through the plugin manager.
			assertEquals(21, list.size());
			// now verify each jar file at least has a manifest file (to ensure the names are OK).
			for (int i=0; i<MOCKJAR_DATA.length; i++)
				assertHasManifest(list, i);
		}
		finally
		{
			// Turn the test plugin off.
			ConfigPluginFactory.assignAlternateConfigPluginClass(null);
		}
	}
	
	public void testPlugins() throws PluginLocatorException
	{
		testCount++;
		// load the plugins.
		IPluginManager manager = PluginManagerFactory.newPluginManager();
		manager.assignGoldDirectory(TestFileBuilder.getGoldFile());
		// statically load system classes.
		JVMAnalyzer.getClasses();
		manager.load();
		assertEquals(21, manager.getPlugins().size());
		// verify NoteEditor
		IConfigPlugin plugin = getPlugin(manager.getPlugins(), 0);
		assertEquals("NoteEditor", plugin.getID());
		assertEquals("1.0.0", plugin.getVersion().toString());
		assertEquals("MoreNotes", plugin.getModule());
		assertEquals(MOCKJAR_DATA[0][0], plugin.getDirectory());
		assertEquals(MOCKJAR_DATA[0][1], plugin.getSourceDirectory());
		assertNull(plugin.getApplicationClassName());
		assertEquals("mumtest.mum.TestStartup", plugin.getStartupClassName());
		// 2 classes.
		assertEquals(2, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains("tiu.notes.editor.DummyClass"));
		assertTrue(plugin.getClasses().contains("mumtest.mum.TestStartup"));
		// 5 class dependencies.
		assertEquals(5, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains("tiu.notes.editor.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("tiu.notes.internal.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("something.not.found.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("mumtest.mum.TestStartup"));
		assertTrue(plugin.getClassDependencies().contains("gov.va.med.hds.cd.mum.update.Startup")); // because it uses logging
		// Verify Dependency Header
		assertTrue(plugin.getPluginID().toString().equals("NoteEditor v1.0.0"));
		assertEquals(3, plugin.getPluginDependencies().size());
		assertNeedsPlugin(plugin, "NoteCore v1.0.0");
		assertNeedsPlugin(plugin, "NoteTest v0.7534.0");
		assertNeedsPlugin(plugin, "Runtime v1.0.0");
		// the entire thing is published.		
		assertTrue(plugin.publishAllClasses());
		assertEquals(0, plugin.getPublished().size());
		
		// verify correct handling of third party plugins.
		plugin = getPlugin(manager.getPlugins(), 2);
		assertEquals("VendorNoteEditor", plugin.getID());
		assertEquals("0.0.1", plugin.getVersion().toString());
		assertEquals("VendorNoteEditor", plugin.getModule());
		assertEquals(MOCKJAR_DATA[2][0], plugin.getDirectory());
		assertEquals(MOCKJAR_DATA[2][1], plugin.getSourceDirectory());
		assertNull(plugin.getApplicationClassName());
		assertEquals("mumtest.mum.AnotherTestStartup", plugin.getStartupClassName());
		// 4 classes.
		assertEquals(4, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains("vendor.notes.DummyClass"));
		assertTrue(plugin.getClasses().contains("vendor.notes.editor.DummyClass"));
		assertTrue(plugin.getClasses().contains("vendor.notes.utils.DummyClass"));
		assertTrue(plugin.getClasses().contains("mumtest.mum.AnotherTestStartup"));
		// 6 dependencies: 4 in the module, VA Logging and one of our internal classes.
		assertEquals(6, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains("vendor.notes.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("vendor.notes.editor.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("vendor.notes.utils.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("mumtest.mum.AnotherTestStartup"));
		assertTrue(plugin.getClassDependencies().contains("gov.va.med.hds.cd.mum.update.Startup")); // because it uses logging
		assertTrue(plugin.getClassDependencies().contains("tiu.notes.internal.DummyClass"));
		// Verify Dependency Header
		assertTrue(plugin.getPluginID().toString().equals("VendorNoteEditor v0.0.1"));
		assertEquals(2, plugin.getPluginDependencies().size());
		assertNeedsPlugin(plugin, "NoteCore v1.0.0");
		assertNeedsPlugin(plugin, "Runtime v0.5.0");
		// do NOT publish everything - only the startup class is published.
		assertFalse(plugin.publishAllClasses());
		assertEquals(1, plugin.getPublished().size());
		assertTrue(plugin.getPublished().contains("mumtest.mum.AnotherTestStartup"));

		// now verify TemplateFields
		plugin = getPlugin(manager.getPlugins(), 9);
		assertEquals("TemplateFields", plugin.getID());
		assertEquals("1.5.0", plugin.getVersion().toString());
		assertEquals("Templates", plugin.getModule());
		assertEquals(MOCKJAR_DATA[9][0], plugin.getDirectory());
		assertEquals(MOCKJAR_DATA[9][1], plugin.getSourceDirectory());
		assertNull(plugin.getApplicationClassName());
		assertNull(plugin.getStartupClassName());
		// 3 classes start with "tiu.templates".
		assertEquals(3, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains("tiu.templates.DummyClass"));
		assertTrue(plugin.getClasses().contains("tiu.templates.fields.DummyClass"));
		assertTrue(plugin.getClasses().contains("tiu.templates.fields.internal.DummyClass"));
		// dependency from templates.internal over to templates.fields.internal is treated as a dependency:
		// even though the package is internal, it could specify only the interface.
		assertEquals(4, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains("tiu.templates.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("tiu.templates.fields.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("tiu.templates.fields.internal.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("tiu.templates.internal.DummyClass"));
		// Verify Dependency Header
		assertTrue(plugin.getPluginID().toString().equals("TemplateFields v1.5.0"));
		assertEquals(1, plugin.getPluginDependencies().size());
		assertNeedsPlugin(plugin, "TemplateCore v1.0.0");
		// do NOT publish everything - only the two DummyClass classes.
		assertFalse(plugin.publishAllClasses());
		assertEquals(2, plugin.getPublished().size());
		assertTrue(plugin.getPublished().contains("tiu.templates.DummyClass"));
		assertTrue(plugin.getPublished().contains("tiu.templates.fields.DummyClass"));
		
		// Verify handling of classes from other jars
		plugin = getPlugin(manager.getPlugins(), 10);
		assertEquals("PCE", plugin.getID());
		assertEquals("1.0.0", plugin.getVersion().toString());
		assertEquals("PCE", plugin.getModule());
		assertEquals(MOCKJAR_DATA[10][0], plugin.getDirectory());
		assertEquals(MOCKJAR_DATA[10][1], plugin.getSourceDirectory());
		assertNull(plugin.getApplicationClassName());
		assertNull(plugin.getStartupClassName());
		// 2 classes start with "pce". the internal class isn't covered.
		assertEquals(2, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains("pce.DummyClass"));
		assertTrue(plugin.getClasses().contains("pce.internal.DummyClass"));
		// the internal class needs access to another plugin.
		assertEquals(3, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains("pce.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("pce.internal.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("util.two.DummyClass"));
		// Verify Dependency Header
		assertTrue(plugin.getPluginID().toString().equals("PCE v1.0.0"));
		assertEquals(1, plugin.getPluginDependencies().size());
		assertNeedsPlugin(plugin, "MyLib v0.75.0");
		// do NOT publish everything - only the public DummyClass.
		assertFalse(plugin.publishAllClasses());
		assertEquals(1, plugin.getPublished().size());
		assertTrue(plugin.getPublished().contains("pce.DummyClass"));
		
		// now verify NoteCore
		plugin = getPlugin(manager.getPlugins(), 4);
		assertEquals("NoteCore", plugin.getID());
		assertEquals("2.0.0", plugin.getVersion().toString());
		assertEquals("Notes", plugin.getModule());
		// The literal directory is checked here as well as MOCKJAR_DATA[4][0], so the table entry
		// and the naming rule (ID_version) must agree.
		assertEquals("NoteCore_2.0.0", plugin.getDirectory());
		assertEquals(MOCKJAR_DATA[4][0], plugin.getDirectory());
		assertEquals(MOCKJAR_DATA[4][1], plugin.getSourceDirectory());
		assertEquals("mumtest.mum.TestApplication", plugin.getApplicationClassName());
		assertEquals("mumtest.mum.TestStartup", plugin.getStartupClassName());
		// 4 classes.
		assertEquals(4, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains("tiu.notes.DummyClass"));
		assertTrue(plugin.getClasses().contains("tiu.notes.internal.DummyClass"));
		assertTrue(plugin.getClasses().contains("mumtest.mum.TestApplication"));
		assertTrue(plugin.getClasses().contains("mumtest.mum.TestStartup"));
		assertEquals(6, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains("tiu.notes.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("tiu.notes.internal.DummyClass"));
		assertTrue(plugin.getClassDependencies().contains("mumtest.mum.TestApplication"));
		assertTrue(plugin.getClassDependencies().contains("mumtest.mum.TestStartup"));
		assertTrue(plugin.getClassDependencies().contains("gov.va.med.hds.cd.mum.update.Startup")); // because it uses logging
		assertTrue(plugin.getClassDependencies().contains("gov.va.med.hds.cd.mum.IApplication")); // because it has an application class
		// Verify Dependency Header
		assertTrue(plugin.getPluginID().toString().equals("NoteCore v2.0.0"));
		// depends on Runtime 0.0.0
		assertEquals(1, plugin.getPluginDependencies().size());
		assertNeedsPlugin(plugin, "Runtime v0.0.0");
		// do NOT publish everything - only the application and startup classes.
		assertFalse(plugin.publishAllClasses());
		assertEquals(2, plugin.getPublished().size());
		assertTrue(plugin.getPublished().contains("mumtest.mum.TestApplication"));
		assertTrue(plugin.getPublished().contains("mumtest.mum.TestStartup"));
	}

	/**
	 * tests we can get plugins out of the plugin locator, then push them into
	 * configuration and back out. This ensures that everything regarding plugins and 
	 * configuration are configured properly.
	 */
	public void testPasthrough() throws Throwable
	{
		testCount++;
		IPluginManager manager = PluginManagerFactory.newPluginManager();
		manager.assignGoldDirectory(TestFileBuilder.getGoldFile());
		Configuration config = new Configuration(manager);
		
		// for this test, the list of available modules is reduced to just the modules GOOD_CONFIG, which are known to be good.
		for (int idx=0; idx<config.getPlugins().size(); )
		{
			IConfigPlugin plugin = (IConfigPlugin)config.getPlugins().get(idx);
			boolean ok = false;
			for (int i=0; i<GOOD_CONFIG.length; i++)
			{
				if (plugin.getDirectory().equals(MOCKJAR_DATA[GOOD_CONFIG[i]][0]))
				{
					ok = true;
					break;
				}
			}
			if (ok)
				idx++;
			else
				config.getPlugins().remove(plugin.getID(), plugin);
		}
		// the list of available modules has now been reduced to just the modules GOOD_CONFIG, which are known to be good.
		
		// now ensure it validates (there should be no errors)
		config.validate();
		// Validation errors are printed before the assertion, so a failing run shows every error
		// and not just the first.
		for (int i=0; i<config.errors().getErrors().size(); i++)
		{
			Error error = (Error)config.errors().getErrors().get(i);
			System.out.println(error.toString());
		}
		ConfigurationTest.assertNoErrors(config.errors());
		
		// now save the configuration to a new file and compare the raw text.
		URL url = getClass().getClassLoader()
			.getResource("gov/va/med/hds/cd/mum/update/testdata/configurations/settings-internal.xml");
		File xml = new File(TestFileBuilder.getGoldFile(), "TestConfiguration.xml");
		// The saved file must not exist yet. This only holds if directories from a previous run
		// were erased, and it proves that saveXML created the file.
		assertFalse(xml.exists());
		config.saveXML(xml, url, false, false);
		assertTrue(xml.exists());
		
		// The saved file is compared twice. Line by line catches the wrong order of lines. The
		// whole-text comparison shows the expected content with its line breaks.
		BufferedReader reader = new BufferedReader(new FileReader(xml));
		// I compare it two different ways. First, read line by line comparing the
		// strings. Next, I read the whole thing into a string buffer and compare the
		// entire file. The second is niceer, because the error shows the expected content
		// with embedded returns. the first is nicer because order is important.
		StringBuffer expected = new StringBuffer();
		StringBuffer was = new StringBuffer();
		int index = 0;
		String line;
		AssertionList al = new AssertionList();
		try
		{
			// The inner finally closes the reader even when reading or comparing throws. The outer
			// catch still records that failure.
			try
			{
				while ((line = reader.readLine()) != null)
				{
					was.append(line);
					// readLine strips line terminators, so "\r\n" is added to both buffers. The
					// whole-text comparison therefore does not depend on how the file ends its
					// lines.
					was.append("\r\n");
					// Expected text is only taken while CONFIG_XML still has entries. Extra saved
					// lines then show up as a length difference in the whole-text comparison.
					if (index < CONFIG_XML.length)
					{
						expected.append(CONFIG_XML[index]);
						expected.append("\r\n");
					}
					// AssertionList records a mismatch without stopping, so every differing line
					// is collected. The third argument is the line itself, used as the message.
					al.assertEquals(line, CONFIG_XML[index], line);
					index++;
				}
			}
			finally
			{
				reader.close();
			}
			String wasText = was.toString();
			al.assertEquals(expected.toString(), wasText);
			
			// Now compute the checksum of the saved file and verify it matches the expected value.
			ChecksumCalculator crc = new ChecksumCalculator();
			// The checksum reads the saved file, so any change to the generated XML changes this
			// value. setUp has switched ChecksumCalculator into jar test mode for this.
			crc.calcConfigFile(new FileInputStream(xml));
			al.assertEquals(693752509L, crc.getValue());
		}
		catch (Throwable e)
		{
			// Any exception is added to the list, so it is reported together with the comparison
			// failures.
			al.addError(e);
		}
		finally
		{
			// This reports every collected failure at once. It runs even after an exception.
			al.showErrors();
		}
	}
	
	/**
	 * this is a helper method that the plugin has a manifest file: meaning that
	 * the other tests are in fact validating if all is well.
	 * @param jars
	 * @param idx
	 */
	private void assertHasManifest(ListMap jars, int idx)
	{
		// This builds the path the plugin ID must end with. For example, a source directory "X"
		// gives "plugins/X/manifest.xml".
		String manifest = "plugins/" + MOCKJAR_DATA[idx][1] + "/" + "manifest.xml";
		for (int i=0; i<jars.size(); i++)
		{
			IConfigPlugin configClass = (IConfigPlugin)jars.get(i);
			// Only the end of the ID is compared, because the locator's IDs carry a prefix ahead
			// of the manifest path.
			if (configClass.getID().endsWith(manifest))
				return;
		}
		// print for diagnosis of why it dies.
		for (int i=0; i<jars.size(); i++)
		{
			IConfigPlugin configClass = (IConfigPlugin)jars.get(i);
			System.out.println(configClass.getID());
		}
		fail("Should have had manifest " + manifest);		
	}
	
	/**
	 * gets the specified plugin and verifies it exists
	 * @param plugins
	 * @param index
	 * @return the plugin whose directory matches the given mock jar entry
	 */
	private IConfigPlugin getPlugin(ListMap plugins, int index)
	{
		// Plugins are matched by their directory in MOCKJAR_DATA, not by ID. A test may ask for a
		// plugin whose ID it has not checked yet.
		for (int i=0; i<plugins.size(); i++)
		{
			IConfigPlugin plugin = (IConfigPlugin)plugins.get(i);
			if (plugin.getDirectory().equals(MOCKJAR_DATA[index][0]))
				return plugin;
		}
		fail("Should have had " + MOCKJAR_DATA[index][0]);		
		// fail always throws, so this line is never reached. The compiler still requires a return.
		return null;
	}

	/**
	 * verifies that the specified plugin is listed among the other plugins
	 * @param plugin
	 * @param pluginName
	 */
	private void assertNeedsPlugin(IConfigPlugin plugin, String pluginName)
	{
		// Dependencies are compared by the text of their plugin ID, so pluginName must include the
		// version, as in "NoteCore v1.0.0".
		for (int i=0; i<plugin.getPluginDependencies().size(); i++)
		{
			PluginDependency id = (PluginDependency)plugin.getPluginDependencies().get(i);
			if (id.getPluginID().toString().equals(pluginName))
				return;
		}
		fail("Should have needed plugin " + pluginName);		
	}
}
