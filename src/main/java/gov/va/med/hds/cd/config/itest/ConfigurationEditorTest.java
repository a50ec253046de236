/*
 * Starts a standalone TestRuntime from two resources stored beside this class, a plugin registry
 * and a settings file, and also serves as a JUnit case whose setup and teardown simply defer to
 * RuntimeTestCase.
 */
package gov.va.med.hds.cd.config.itest;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

/**
 * Integration test for the ConfigurationEditor.
 */
public class ConfigurationEditorTest extends RuntimeTestCase {
    
    private static final String REGISTRY_RESOURCE = "registry.xml";
    
    public ConfigurationEditorTest(String name) {
        super(name);
    }

    /**
     * Main method for launching the test.
    */
    public static void main(String[] args) {
        TestRuntime runtime = new TestRuntime();
        // Class.getResourceAsStream resolves both names relative to this class's package, so the
        // files must sit in the same package directory on the classpath.
        runtime.readPluginDescriptors(ConfigurationEditorTest.class.getResourceAsStream(REGISTRY_RESOURCE));
        runtime.readSettings(ConfigurationEditorTest.class.getResourceAsStream("VistalinkSettings.xml"));
        // Run comes last, after both the plugin descriptors and the settings have been loaded.
        runtime.run();
    }

    /**
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
    }

    /**
     * @see TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testRun() {

    }

    public void testConfigurationEditor() {

    }

    public void testValueChanged() {

    }

    public void testConfigurationChanged() {

    }

    public void testConfigurationReady() {

    }

    public void testConfigurationCallFailed() {

    }

}
