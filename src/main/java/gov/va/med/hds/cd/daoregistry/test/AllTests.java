/*
 * Bundles the lookup tests and the duplicate-entry failure test into one JUnit 3 suite for a
 * single run.
 */
package gov.va.med.hds.cd.daoregistry.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.daoregistry.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(TestDaoRegistry.class));
		suite.addTest(new TestSuite(TestDaoRegistryFail.class));
		//$JUnit-END$
		return suite;
	}

}
