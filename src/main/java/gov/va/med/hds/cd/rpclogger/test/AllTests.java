/*
 * Builds the named JUnit suite for this package; no tests are registered, so it runs none.
 */
package gov.va.med.hds.cd.rpclogger.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(
				"Test for gov.va.med.hds.cd.rpclogger.test");
		//$JUnit-BEGIN$

		//$JUnit-END$
		return suite;
	}
}
