/*
 * Builds a suite for this package that only wraps the suite from the internal itest package.
 */
package gov.va.med.hds.cd.m.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(
						"Test for gov.va.med.hds.cd.m.itest");
		//$JUnit-BEGIN$
		suite.addTest(gov.va.med.hds.cd.m.internal.itest.AllTests.suite());
		//$JUnit-END$
		return suite;
	}

}
