/*
 * Builds one JUnit suite that runs every test method of the dummy-JAR class-loader tests and then
 * those of the MUMUtils tests.
 */
package gov.va.med.hds.cd.mum.utils.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
** Tests for all units.
*/

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.utils.test.test");
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(DummyJarTests.class));
        suite.addTest(new TestSuite(MUMUtilsTest.class));
        //$JUnit-END$
        return suite;
    }

}
