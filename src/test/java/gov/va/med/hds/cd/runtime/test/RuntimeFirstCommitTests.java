/*
 * Gathers twelve test classes into one JUnit 3 suite named "runtime", found by runners through the
 * static suite() method. The classes are added, and so run, in the order listed.
 */
package gov.va.med.hds.cd.runtime.test;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The runtime's first-commit unit tests, which live with the main code.
 */
public class RuntimeFirstCommitTests extends TestCase
{
	public static Test suite()
	{
		// addTestSuite builds a suite from each class's test methods.
		TestSuite suite = new TestSuite("runtime");
		suite.addTestSuite(VersionComparatorTest.class);
		suite.addTestSuite(PluginDescriptorComparatorTest.class);
		suite.addTestSuite(PluginDescriptorMapTest.class);
		suite.addTestSuite(PluginDescriptorTest.class);
		suite.addTestSuite(PluginRegistryTest.class);
		suite.addTestSuite(ValidPluginRegistryReaderTest.class);
		suite.addTestSuite(InvalidPluginRegistryReaderTest.class);
		suite.addTestSuite(ValidDOMPluginReaderTest.class);
		suite.addTestSuite(ValidTreeDataPluginReaderTest.class);
		suite.addTestSuite(InvalidTreeDataPluginReaderTest.class);
		suite.addTestSuite(Log4JLoggingTest.class);
		suite.addTestSuite(RuntimeTest.class);
		return suite;
	}
}
