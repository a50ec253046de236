/*
 * Exercises the configuration reader returned by ConfigReaderFactory against XML test files
 * located through TestUtils. testConfig1 reads config1.xml into the shared plugins map, then
 * checks the reader's CRC, its startup plugin, its empty settings tree and, plugin by plugin, the
 * IDs, versions, modules, published classes and file entries. The helpers keep a current plugin:
 * getPlugin selects it by directory name, and the assertFile overloads check that plugin's files,
 * so getPlugin must run first. testErrorConditions checks that null arguments raise
 * NullPointerException and that each malformed file raises InvalidConfigurationException with the
 * expected message or cause.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.PluginSpec;

import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

public class ConfigReaderTest extends TestCase implements IUpdateConstants, IMUMConstants, IBootConstants {
    /**
     * Created once per test instance; JUnit 3 builds a fresh instance for each test method, so the
     * reader and the plugins map start empty in every test.
     */
    private IConfigReader reader = ConfigReaderFactory.newConfigReader();
    /**
     * Filled by readConfiguration; the tests read it by index in getPlugin and by size in the
     * assertions.
     */
    private ListMap plugins = new ListMap();
    /**
     * The current plugin chosen by getPlugin and read by the assertFile helpers.
     */
    private PluginSpec plugin;
    private TestUtils utils;
    public void testConfig1() throws InvalidConfigurationException {
        // Call readConfiguration() and verify that included plugins are
        // returned, and other plugin spec information is correct.
        assertEquals(0, this.plugins.size());
        // Before any file is read, the fresh reader reports a CRC of zero.
        assertEquals(0L, this.reader.getCRC());
        loadConfig("config1.xml");
        assertEquals(3, this.plugins.size());
        // config1.xml yields three plugins, and the CRC must equal the value recorded for that
        // file.
        assertEquals(1001667165L, this.reader.getCRC());
        
        // Plugins are found by directory name, which joins the ID and the version with an
        // underscore.
        getPlugin("one.two.three.four.five_1.0.0");
        assertEquals("one.two.three.four.five", this.plugin.getID());
        assertEquals("1.0.0", this.plugin.getVersion().toString());
        assertEquals("one.two.three", this.plugin.getModule());
        // Only this plugin is expected to be the one the reader reports as the startup plugin.
        assertEquals(this.plugin, this.reader.getStartupPlugin());
        assertNull(this.plugin.getApplicationClassName());
        assertFalse(this.plugin.publishAllClasses());
        assertEquals(2, this.plugin.getPublished().size());
        assertTrue(this.plugin.getPublished().contains("this.is.a.test.SomeClass"));
        assertTrue(this.plugin.getPublished().contains("this.is.a.test.SomeOtherClass"));
        assertEquals(2, this.plugin.getFileCount());
        assertFile(1232101L, "manifest.xml");
        assertFile(1232102L, "one.jar", new String[] {"pkg.one.two.three",
                "pkg.one.two.three.four", "pkg.one.two.four", "pkg.whatever"});
        
        getPlugin("one.two.three.four.five.six_0.0.0.whatever");
        assertEquals("one.two.three.four.five.six", this.plugin.getID());
        assertEquals("0.0.0.whatever", this.plugin.getVersion().toString());
        assertEquals("some.other.module", this.plugin.getModule());
        assertNull(this.plugin.getApplicationClassName());
        assertTrue(this.plugin.publishAllClasses());
        assertEquals(0, this.plugin.getPublished().size());
        assertEquals(4, this.plugin.getFileCount());
        assertFile(1232103L, "manifest.xml");
        assertFile(1232104L, "one.jar", new String[] {"pkg.one.two.three", "pkg.this.is.a.test"});
        assertFile(1232105L, "two.jar");
        // The expected package list holds an empty string as well as a named package.
        assertFile(1232106L, "three.jar", new String[] {"testing.default.package", ""});
        
        getPlugin("this.is.a.test_1.2.3.4");
        assertEquals("this.is.a.test", this.plugin.getID());
        assertEquals("1.2.3.4", this.plugin.getVersion().toString());
        assertEquals("this.is.a.test", this.plugin.getModule());
        assertEquals("some.pacakge.Application", this.plugin.getApplicationClassName());
        assertFalse(this.plugin.publishAllClasses());
        assertEquals(0, this.plugin.getPublished().size());
        assertEquals(1, this.plugin.getFileCount());
        assertFile(1232107L, "manifest.xml");
        
        // verify settings returns an empty document, not a null.
        Settings settings = this.reader.getSettings();
        assertNotNull(settings);
        assertNotNull(settings.data());
        assertTrue(settings.data().hasRoot());
        int root = settings.data().getRootID();
        assertEquals("settings", settings.data().getName(root));
        assertEquals(0, settings.data().getChildCount(root));
        assertEquals(0, settings.data().getAttributeCount(root));
        return;
    }

    public void testErrorConditions() throws MalformedURLException {
        // Call readConfiguration() with some error conditions and verify that
        // they behave correctly.
        
        // null parameters
        try {
            // Each of the three null combinations must fail with NullPointerException. An
            // InvalidConfigurationException counts as a failure, and the empty catch blocks let
            // the test pass.
            this.reader.readConfiguration(null, null);
            fail("Should have thrown NullPointerException");
        }
        catch(InvalidConfigurationException e) {
            fail(e.getMessage());
        }
        catch(NullPointerException e) {
        }
        try {
            // The URL target is irrelevant here, because the null map alone is expected to trigger
            // NullPointerException.
            this.reader.readConfiguration(new URL("file:/fdsaf"), null);
            fail("Should have thrown NullPointerException");
        }
        catch(InvalidConfigurationException e) {
            fail(e.getMessage());
        }
        catch(NullPointerException e) {
        }
        try {
            this.reader.readConfiguration(null, this.plugins);
            fail("Should have thrown NullPointerException");
        }
        catch(InvalidConfigurationException e) {
            fail(e.getMessage());
        }
        catch(NullPointerException e) {
        }
        
        // bad file
        assertError(TreeDataException.class, "missingRoot.xml");
        assertError("configuration files must have a root configuration section",
                "invalidRoot.xml");
        assertError("configuration element must have a valid, non-zero crc",
                "missingCRC.xml");
        // An unparseable CRC must produce both this message and a NumberFormatException cause.
        assertError("configuration element must have a valid, non-zero crc", NumberFormatException.class,
            "invalidCRC.xml");
        assertError("More than one settings sections found in configuration",
                "multipleSettings.xml");
        assertError(MISSING_STARTUP_PLUGIN_TXT, "missingStartup.xml");
        assertError(MISSING_APPLICATION_PLUGINS_TXT, "missingApp.xml");
        assertError("No manifest.xml file found in plugin", "missingManifest.xml");
        assertError(MULTIPLE_STARTUP_CLASSES, "multipleStartups.xml");
        assertError(MULTIPLE_APPLICATION_CLASSES, "multipleApps.xml");
        // A CRC that is present but wrong gets its own message, distinct from the missing or
        // unparseable cases above.
        assertError("The configuration's crc value is incorrect", "incorrectCRC.xml");
        return;
    }

    public ConfigReaderTest(String arg0) {
        super(arg0);
    }

    protected void setUp() throws Exception {
        super.setUp();
        this.utils = new TestUtils(this);
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * Reads the named test file into the shared plugins map; TestUtils resolves the name to a URL.
     */
    private void loadConfig(String configFileName) throws InvalidConfigurationException {
        this.reader.readConfiguration(this.utils.getConfigURL(configFileName), this.plugins);
    }

    // selects the plugin with the given directory name as the current plugin.
    private void getPlugin(String dirName) {
        // Linear search by directory: with duplicate directories the first match wins, and a
        // missing directory fails the test.
        for(int i = 0; i < this.plugins.size(); i++) {
            PluginSpec spec = (PluginSpec)this.plugins.get(i);
            if(spec.getDirectory().equals(dirName)) {
                this.plugin = spec;
                return;
            }
        }
        fail("Should have had plugin " + dirName);
    }

    private void assertFile(long crc, String file) {
        PluginSpecTest.assertFile(this.plugin, crc, file, null);
    }

    private void assertFile(long crc, String file, String[] pkgs) {
        PluginSpecTest.assertFile(this.plugin, crc, file, pkgs);
    }

    /**
     * Checks only the type of the exception's cause.
     */
    private void assertError(Class exceptionClass, String filename) {
        assertError("", exceptionClass, filename);
    }

    /**
     * Checks only the message; the null class skips the cause check.
     */
    private void assertError(String message, String filename) {
        assertError(message, null, filename);
    }

    // an empty message or a null exception class skips that check.
    private void assertError(String message, Class exceptionClass, String filename) {
        // A null filename leaves the URL null, so readConfiguration receives a null URL.
        URL url = null;
        if(filename != null) {
            url = this.utils.getConfigURL(filename);
        }
        try {
            this.reader.readConfiguration(url, this.plugins);
            fail("Should have thrown InvalidConfigurationException");
        }
        catch(InvalidConfigurationException e) {
            // The message is compared exactly. A null message would throw here, so callers pass an
            // empty string to skip this check.
            if(message.length() > 0) {
                assertEquals(message, e.getMessage());
            }
            if(exceptionClass != null) {
                // The cause must exist and be exactly this class; a subclass fails the check.
                assertTrue(e.getCause().getClass() == exceptionClass);
            }
        }
    }

}
