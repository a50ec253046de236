/*
 * Builds one JUnit suite for the querytool tests. Each listed test class is wrapped in its own
 * TestSuite, which collects that class's public test methods. The suites of three sub-packages are
 * nested through their own static suite() methods. main starts the text runner on this class.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.itest.AbstractQueryListTest;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {

    public AllTests() {
    }

    /**
     * Default entry point for executing the tests using the text runner.
     */
    public static void main(String[] args) {
        TestRunner.run(AllTests.class);
    }

    public static Test suite() {
        // The name is only a label shown in test reports.
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.querytool.tests");
        suite.addTest(new TestSuite(ConstraintTest.class));
        suite.addTest(new TestSuite(CriteriaItemTest.class));
        suite.addTest(new TestSuite(DisplayFieldListTest.class));
        suite.addTest(new TestSuite(DisplayFieldTest.class));
        suite.addTest(new TestSuite(HTMLSelectionModelTest.class));
        suite.addTest(new TestSuite(HTMLTest.class));
        suite.addTest(new TestSuite(MDatetimeTest.class));
        suite.addTest(new TestSuite(MockMBufferListDAOTest.class));
        suite.addTest(new TestSuite(MockMClinicianListDAOFactoryTest.class));
        suite.addTest(new TestSuite(MockMConstraintDAOTest.class));
        suite.addTest(new TestSuite(MockMDisplayFieldListDAOTest.class));
        suite.addTest(new TestSuite(MockMDisplayGroupTreeDAOTest.class));
        suite.addTest(new TestSuite(MockMDocClassRefDAOTest.class));
        suite.addTest(new TestSuite(MockMDocStatusListDAOTest.class));
        suite.addTest(new TestSuite(MockMNameListDAOTest.class));
        suite.addTest(new TestSuite(MockMOrderSigStatusListDAOTest.class));
        suite.addTest(new TestSuite(MockMOrderStatusListDAOTest.class));
        suite.addTest(new TestSuite(MockMQueryDAOTest.class));
        suite.addTest(new TestSuite(QueryIDTest.class));
        suite.addTest(new TestSuite(QueryTest.class));
        suite.addTest(new TestSuite(DateRangeTest.class));
        suite.addTest(new TestSuite(ColumnListModelTest.class));
        suite.addTest(new TestSuite(QueryListItemTest.class));
        // The only entry taken from the itest package; it is imported, and the rest are in this
        // package.
        suite.addTest(new TestSuite(AbstractQueryListTest.class));
        suite.addTest(new TestSuite(EventToStateFactoryTest.class));
        suite.addTest(new TestSuite(SaveResultsTest.class));
        suite.addTest(new TestSuite(RunQueryTest.class));
        suite.addTest(new TestSuite(SensitiveDataModelTest.class));
        suite.addTest(new TestSuite(SensitiveListTest.class));
        suite.addTest(new TestSuite(StateFactoryTest.class));

        // Fully qualified because each sub-package class is also named AllTests and would clash
        // with this class's simple name.
        suite.addTest(gov.va.med.hds.querytool.types.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.ui.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.ui.types.test.AllTests.suite());
        
        // Holds the thirty single-class suites followed by the three nested package suites, in the
        // order they were added.
        return suite;
    }

}
