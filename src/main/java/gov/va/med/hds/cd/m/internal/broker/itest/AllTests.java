package gov.va.med.hds.cd.m.internal.broker.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for all of the Broker integration tests.
 * 
 */
public class AllTests 
{
	/**
	 * A JUnit test suite of all Broker tests, run only on Windows.
	 * @return a TestSuite of all Broker tests.
	 */
    public static Test suite() 
    {
        // When the OS name does not start with "Windows", the suite is returned empty, so it still
        // runs elsewhere without failing.
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.broker.itest");
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            suite.addTest(new TestSuite(BrokerCallTest.class));
            // The append and record tests both read callcache.xml from the working directory, so
            // they share that file.
            suite.addTest(new TestSuite(BrokerCallQueueRecordAppendTest.class));
            // Verifies the call queue cache can be created and tested.
            suite.addTest(new TestSuite(BrokerCallQueueRecordTest.class));
        }
        return suite;
    }
}
