package gov.va.med.hds.cd.m.internal.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Facade to all integration tests (e.g. module to module integration tests) or tests
 * dependent on external agents for proper functioning of the tests, including the
 * Vistalink and XML cache test suites.
 * 
 */
public class AllTests 
{
	/**
	 * A JUnit test suite of all connectivity tests.
	 * @return a TestSuite of all connectivity tests.
	 */
    public static Test suite() 
    {
        // Gathers UserInfoTest and the VistALink and XML cache suites.
        // BrokerVsVistalinkPerformanceTest is not added, so it only runs when started on its own.
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.itest");
        suite.addTest(new TestSuite(UserInfoTest.class));
        suite.addTest(gov.va.med.hds.cd.m.internal.vistalink.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.xmlcache.itest.AllTests.suite());
        return suite;
    }
}
