/*
 * Builds one JUnit 3 suite from the thirteen test classes listed below. Each class is wrapped in
 * its own TestSuite, so all of its test methods run. A runner gets the whole suite by calling the
 * static suite method. A new test class only runs through this suite once a line for it is added
 * between the JUnit markers.
 */
package gov.va.med.hds.cd.mum.config.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		// The name string is only the label a runner shows for the suite; it does not control
		// which classes are included.
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.config.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(ClassDataCacheTest.class));
		suite.addTest(new TestSuite(ClassFileAnalyzerTest.class));
		suite.addTest(new TestSuite(CommandLineUtilityTest.class));
		suite.addTest(new TestSuite(CommandLineUtilityTest2.class));
		suite.addTest(new TestSuite(ConfigPluginTest.class));
		suite.addTest(new TestSuite(ConfigurationTest.class));
		suite.addTest(new TestSuite(DummyConfigFileTests.class));
		suite.addTest(new TestSuite(ErrorTesting.class));
		suite.addTest(new TestSuite(JVMAnalyzerTest.class));
		suite.addTest(new TestSuite(JarFileAnalyzerTest.class));
		suite.addTest(new TestSuite(PluginDependencyTest.class));
		suite.addTest(new TestSuite(PluginLocatorTest.class));
		suite.addTest(new TestSuite(PluginManagerTest.class));
		//$JUnit-END$
		return suite;
	}

}
