/*
 * Collects the ICallQueueFactoryTest cases and the internal test package suite into one suite for
 * this package.
 */
package gov.va.med.hds.cd.m.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(
						"Test for gov.va.med.hds.cd.m.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(ICallQueueFactoryTest.class));
		suite.addTest(gov.va.med.hds.cd.m.internal.test.AllTests.suite());
		//$JUnit-END$
		return suite;
	}

}
