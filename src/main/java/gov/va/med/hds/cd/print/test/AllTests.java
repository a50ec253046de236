/*
 * Gives JUnit a named but empty suite; tests must be added before returning it.
 */
package gov.va.med.hds.cd.print.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.print.itest");
		return suite;
	}
}
