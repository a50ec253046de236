/*
 * Bundles the perspective factory and perspective list DAO test cases into one JUnit suite for a
 * single run.
 */
package gov.va.med.hds.cd.prism.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(
				"Test for gov.va.med.hds.cd.prism.itest");
		suite.addTestSuite(PerspectiveFactoryTest.class);
		suite.addTestSuite(PerspectiveListDAOTest.class);
		return suite;
	}

}
