/*
 * Builds one JUnit suite named after this package from eight Swing component test classes, and
 * main runs it through the text runner. suite() alone can also be handed to any JUnit runner.
 */
package gov.va.med.hds.cd.spectrum.itest;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Runs a small testing suite. These tests are not all inclusive for Spectrum.
 */
public class AllTests 
{
    public static void main(String[] args) 
    {
        TestRunner.run(suite());
    }

    public static Test suite() 
    {
        // Each class is wrapped in its own TestSuite, which collects that class's public test
        // methods.
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.spectrum.itest");

        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(AssertListTest.class));
        suite.addTest(new TestSuite(BasicSlushBucketTest.class));
        
        suite.addTest(new TestSuite(BufferModelTest.class));

        suite.addTest(new TestSuite(DummyDataProviderTest.class));
        
        suite.addTest(new TestSuite(MultiSplitPaneTest.class));
        suite.addTest(new TestSuite(SearchListTest.class));
        suite.addTest(new TestSuite(SearchTextBoxTest.class));
        suite.addTest(new TestSuite(CheckListTest.class));
        //$JUnit-END$
        return suite;
    }
}
