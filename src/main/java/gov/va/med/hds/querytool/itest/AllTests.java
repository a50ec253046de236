/*
 * Gathers the query tool integration test classes into one JUnit suite and wraps it in a
 * TestSetup, so shared setup and teardown run once around the whole suite instead of once per
 * test. oneTimeSetUp builds a TestRuntime from registry.xml and CacheSettings.xml, loaded as
 * resources next to this class. It publishes the runtime through
 * IntegrationTestRuntimeContextHolder for the tests and logs in through the security plugin.
 * oneTimeTearDown logs out and shuts the same runtime down. The static securityPlugin field
 * carries the logged-in plugin from setup to teardown.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.ISecurity;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {
  /**
   * oneTimeSetUp sets this and oneTimeTearDown reads it; it is null until setup has run.
   */
  private static ISecurity securityPlugin = null;

	public static void main(String[] args) {
		TestRunner.run(AllTests.class);
	}

	public static Test suite() {
		// Each TestSuite built from a class collects that class's test methods. The suites run in
		// the order they are added below.
		TestSuite suite = new TestSuite(
				"Test for gov.va.med.hds.querytool.itest");
		//$JUnit-BEGIN$
    suite.addTest(new TestSuite(DateRangePanelTest.class));
    suite.addTest(new TestSuite(HTMLSelectionModelFactoryTest.class));
    suite.addTest(new TestSuite(MClinicRefDAOTest.class));
    suite.addTest(new TestSuite(MClinicianListDAOFactoryTest.class));
    suite.addTest(new TestSuite(MConstraintDAOTest.class));
    suite.addTest(new TestSuite(MDisplayFieldListDAOTest.class));
    suite.addTest(new TestSuite(MDisplayGroupTreeDAOTest.class));
    suite.addTest(new TestSuite(MDocClassRefDAOTest.class));
    suite.addTest(new TestSuite(MDocDetailDAOTest.class));
    suite.addTest(new TestSuite(MDocStatusListDAOTest.class));
    suite.addTest(new TestSuite(MDocTitleRefDAOTest.class));
    suite.addTest(new TestSuite(MFieldDefnDAOTest.class));
    suite.addTest(new TestSuite(MHepCRegistryAccessDAOTest.class));
    suite.addTest(new TestSuite(MNameListDAOTest.class));
    suite.addTest(new TestSuite(MOrderDetailDAOTest.class));
    suite.addTest(new TestSuite(MOrderItemListDAOFactoryTest.class));
    suite.addTest(new TestSuite(MOrderItemRefDAOTest.class));
    suite.addTest(new TestSuite(MOrderSetRefDAOTest.class));
    suite.addTest(new TestSuite(MOrderSigStatusListDAOTest.class));
    suite.addTest(new TestSuite(MOrderStatusListDAOTest.class));
    suite.addTest(new TestSuite(MPatDetailDAOTest.class));
    suite.addTest(new TestSuite(MProcedureListDAOFactoryTest.class));
    suite.addTest(new TestSuite(MQueryDAOTest.class));
    suite.addTest(new TestSuite(MRegistryRefDAOTest.class));
    suite.addTest(new TestSuite(MSpecialtyRefDAOTest.class));
    suite.addTest(new TestSuite(MTeamRefDAOTest.class));
    suite.addTest(new TestSuite(MWardRefDAOTest.class));
    suite.addTest(new TestSuite(PredefinedQueryListDAOTest.class));
    suite.addTest(new TestSuite(QueryPanelFactoryJFCTest.class));
    suite.addTest(new TestSuite(TypeFactoryTest.class));
    suite.addTest(new TestSuite(UserQueryListDAOTest.class));
    suite.addTest(new TestSuite(AbstractQueryListTest.class));
    suite.addTest(new TestSuite(QueryUtilTest.class));
    suite.addTest(new TestSuite(CombinedQueryCollectionTest.class));
    suite.addTest(new TestSuite(RunSetupDAOTest.class));
    suite.addTest(new TestSuite(RunMainIterationTest.class));
    suite.addTest(new TestSuite(CompleteQueryDataDAOTest.class));
    suite.addTest(new TestSuite(QueryToolTest.class));
    suite.addTest(new TestSuite(EditorFactoryFactoryTest.class));
    suite.addTest(new TestSuite(ConsultServiceAllDAOTest.class));
    suite.addTest(new TestSuite(AvailableColumnListTest.class));
    suite.addTest(new TestSuite(SampleTableModelTest.class));
    suite.addTest(new TestSuite(AvailableColumnsListTest.class));
    suite.addTest(new TestSuite(QueryExecuteMainTest.class));
    suite.addTest(new TestSuite(SelectAndEditTest.class));
    suite.addTest(new TestSuite(SensitiveReviewTest.class));
    suite.addTest(new TestSuite(ViewCompleteStateTest.class));
		//$JUnit-END$
		TestSetup wrapper = new TestSetup(suite) {
			// This runs once, before any test in the wrapped suite.
			protected void setUp() throws Exception, ConnectionFailedException {
				oneTimeSetUp();
			}

			// This runs once, after the whole suite has finished.
			protected void tearDown() throws Exception, SecurityException {
				oneTimeTearDown();
			}
		};
		return wrapper;
	}

	public static void oneTimeSetUp() throws Exception,
			ConnectionFailedException {
    // Plugin descriptors are read first, so the registry is filled before the security plugin is
    // looked up by its ID below.
    TestRuntime runtime = new TestRuntime();
    //  Properly initialize the registry.
    runtime.readPluginDescriptors(AllTests.class.getResourceAsStream("registry.xml"));
    //  Load the runtime settings.
    runtime.readSettings(AllTests.class.getResourceAsStream(
        "CacheSettings.xml"));
    //  Set the instance.
    IntegrationTestRuntimeContextHolder.setInstance(runtime);

		// The plugin is fetched by ID from the runtime just installed and cast to ISecurity.
		// Logging in here happens once for the whole suite rather than in each test.
		securityPlugin = (ISecurity) runtime
				.getPluginInstance("gov.va.med.hds.cd.security");
		securityPlugin.login();
	}

	public static void oneTimeTearDown() throws SecurityException,
			Exception {
		// Logout comes before shutdown, reversing the order of setup. The next line casts the
		// holder's instance to Runtime to reach shutdown, so it throws ClassCastException if a
		// runtime of another type was installed.
		securityPlugin.logout();
    ( ( gov.va.med.hds.cd.runtime.internal.Runtime ) IntegrationTestRuntimeContextHolder.getInstance() ).shutdown();
	}
}
