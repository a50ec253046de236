package gov.va.med.hds.cd.m.internal.broker.jni.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for all of the Broker JNI connector tests.
 * 
 */
public class AllTests 
{
	/**
	 * A JUnit test suite of all connector tests.
	 * @return a TestSuite of all connector tests.
	 */
    public static Test suite() 
    {
        // Unlike the Broker suite, this one is added on every platform.
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.broker.jni.itest");
        suite.addTest(new TestSuite(ConnectorTest.class));
        return suite;
    }
}
