package gov.va.med.hds.cd.help.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Run all tests for this whole arse package.
 * 
 */

public class AllTests {

	/**
	 * Run all tests.
	 */
	public static Test suite() {
		// No tests are added, so this suite runs nothing.
		TestSuite suite = new TestSuite(
				"Test for gov.va.med.hds.cd.help.itest");
		//$JUnit-BEGIN$

		//$JUnit-END$
		return suite;
	}

}
