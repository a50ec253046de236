/*
 * Builds one JUnit suite from the test classes of this package plus the whole suite of the
 * xmlcache test package, run in the order added. JUnit runners find it through the static suite()
 * method.
 */
package gov.va.med.hds.cd.m.internal.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * TestSuite that runs all the tests
 *
 */
public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite(
                "Test for gov.va.med.hds.cd.m.test");
        //$JUnit-BEGIN$
    	suite.addTest( new TestSuite(MumpsTest.class) );
        suite.addTest( new TestSuite(CallQueueTest.class) );
        suite.addTest( new TestSuite(CallRequestCacheTest.class) );
        suite.addTest( new TestSuite(CallRequestTest.class) );
        suite.addTest( new TestSuite(CallLoggingTest.class) );
        suite.addTest( new TestSuite(CallFactoryTest.class) );
        suite.addTest( new TestSuite(OptionContextValidatorTest.class) );
        
        suite.addTest( new TestSuite(IOptionContextTest.class) );
        // Nests the other package's complete suite rather than listing its classes, so tests added
        // there run here without editing this list.
        suite.addTest( gov.va.med.hds.cd.m.internal.xmlcache.test.AllTests.suite() );
        //$JUnit-END$
        return suite;
    }
}
