/*
 * Builds one JUnit 3 suite from the list, tree data, utility and settings test classes, so that a
 * runner can run them all through the static suite() method.
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the gov.va.med.hds.cd.mum.boot.utils.test package
 */
public class AllTests
{

    public static Test suite()
    {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.boot.utils.test"); //$NON-NLS-1$
        suite.addTest(new TestSuite(ListTest.class));
        suite.addTest(new TestSuite(TreeDataTests.class));
        suite.addTest(new TestSuite(UtilsTest.class));
        suite.addTest(new TestSuite(SettingsTests.class));
        return suite;
    }

}
