package gov.va.med.hds.cd.url.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	/**
	 * Produces a Test suite with all the unit tests.
	 * 	
	 * @pre none
	 * @post none
	 * @returns The Test suite instance
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.url.test");
		// Only ContentProviderTest is registered, so a new test class runs in this suite only once
		// it is added here.
		suite.addTest(new TestSuite(ContentProviderTest.class));
		return suite;
	}
}
