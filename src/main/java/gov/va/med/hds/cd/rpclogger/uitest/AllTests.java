/*
 * Builds the named suite for the UI tests; it registers no tests and is nested in the itest
 * AllTests suite.
 */
package gov.va.med.hds.cd.rpclogger.uitest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

  public static Test suite() {
    TestSuite suite =
        new TestSuite(
            "Test for gov.va.med.hds.cd.tools.rpclogger.uitest");
    //$JUnit-BEGIN$
	// Tests go here.
    //$JUnit-END$
    return suite;
  }
}
