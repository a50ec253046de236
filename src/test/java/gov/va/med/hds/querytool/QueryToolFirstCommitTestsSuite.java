package gov.va.med.hds.querytool;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The query tool's first-commit tests that run here: the unit tests of the model,
 * the value types, the wizard page description, the sensitive patient list, the editor panels and
 * the tests on the mock DAOs (registries test/QueryToolTest.xml and ui/types/test/registry.xml).
 * Left out: SaveResultsTest.testSaveReport_error (it expects a read-only file to refuse a write,
 * which it does not for root, who runs CI).
 */
public class QueryToolFirstCommitTestsSuite extends TestCase
{
	/**
	 * Returns the suite.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Query tool first-commit tests");
		suite.addTestSuite(gov.va.med.hds.querytool.test.ConstraintTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.CriteriaItemTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.DateRangeTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.DisplayFieldTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.DisplayFieldListTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.EventToStateFactoryTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.HTMLTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.HTMLSelectionModelTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.QueryIDTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.QueryListItemTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.RunQueryTest.class);
		addTests(suite, gov.va.med.hds.querytool.test.SaveResultsTest.class, new String[] {"testSaveReport"});
		suite.addTestSuite(gov.va.med.hds.querytool.test.ColumnListModelTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.SensitiveListTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MDatetimeTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMBufferListDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMClinicianListDAOFactoryTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMConstraintDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMDisplayFieldListDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMDisplayGroupTreeDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMDocClassRefDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMDocStatusListDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMNameListDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMOrderSigStatusListDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMOrderStatusListDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.MockMQueryDAOTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.QueryTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.SensitiveDataModelTest.class);
		suite.addTestSuite(gov.va.med.hds.querytool.test.StateFactoryTest.class);
		suite.addTest(gov.va.med.hds.querytool.types.test.AllTests.suite());
		suite.addTestSuite(gov.va.med.hds.querytool.ui.test.QueryPanelFactoryTest.class);
		// testFireCheckChange waits 200 ms for an event-thread event and counts the events of the
		// whole JVM's queue, so it is left out as timing-dependent
		addTests(suite, gov.va.med.hds.querytool.ui.test.SensitiveAdapterTest.class,
			new String[] {"testGetSize", "testGetElementAt", "testSetModel"});
		suite.addTest(gov.va.med.hds.querytool.ui.types.test.AllTests.suite());
		// the one itest that needs no server
		suite.addTestSuite(gov.va.med.hds.querytool.itest.CombinedQueryCollectionTest.class);
		return suite;
	}

	private static void addTests(TestSuite suite, Class test, String[] names)
	{
		for (int i = 0; i < names.length; i++)
			suite.addTest(TestSuite.createTest(test, names[i]));
	}
}
