/*
 * Returns a named JUnit suite with no tests added, so running it runs nothing.
 */
package gov.va.med.hds.cd.print.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.print.test");
		return suite;
	}
}
