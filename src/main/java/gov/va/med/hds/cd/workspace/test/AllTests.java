/*
 * Builds the JUnit 3 suite that runs the multicaster, model registry, registry reader and
 * workspace test cases together in one named TestSuite.
 */
package gov.va.med.hds.cd.workspace.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	/**
	 *
     * Add new tests to the suite below
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for default package");
		//$JUnit-BEGIN$
		suite.addTestSuite(MulticasterTest.class);
		suite.addTestSuite(ModelRegistryTest.class);
		suite.addTestSuite(ModelRegistryReaderTest.class);
		suite.addTestSuite(WorkspaceTest.class);
		//$JUnit-END$
		return suite;
	}
}
