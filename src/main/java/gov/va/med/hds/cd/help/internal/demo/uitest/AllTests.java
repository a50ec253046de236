package gov.va.med.hds.cd.help.internal.demo.uitest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The whole enchilada.
 *
 */
public class AllTests {

	/**
	 * Run all tests.
	 */
	public static Test suite() {
		// Each test class is wrapped in its own TestSuite so all of its test methods run.
		TestSuite suite = new TestSuite(
				"Test for gov.va.med.hds.cd.help.internal.demo.uitest");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(TestHelpDemo.class));
		//$JUnit-END$
		return suite;
	}

}
