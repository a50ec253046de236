/*
 * Builds one JUnit suite for the package, grouped by area. addTestSuite lets JUnit gather each
 * test method of a class by reflection. The tests run in the order they are added.
 */
package gov.va.med.hds.cd.prism.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the Prism plug-in.
 */
public class AllTests {

	/**
	 * Returns test suite.
	 * @return the test suite
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.prism.test");
		
		// General utilities
		suite.addTestSuite(SelectionTrackerTest.class);
		// This class and MenuFactoryTest provide their own suite methods, so their suites are
		// added as built.
		suite.addTest(RegistryTableModelTest.suite());
		suite.addTestSuite(TableSelectionProviderTest.class);
		suite.addTestSuite(TreeSelectionProviderTest.class);

		// Action tests
		suite.addTestSuite(ActionRegistryReaderTest.class);
		suite.addTestSuite(DelegatingActionTest.class);
		suite.addTestSuite(ActionMapBuilderTest.class);

		// Menu tests
		suite.addTestSuite(MenuTreeTest.class);
		suite.addTestSuite(MenuTreeReaderTest.class);
		suite.addTest(MenuFactoryTest.suite());
		
		// Visual components
		suite.addTestSuite(VisualComponentRegistryReaderTest.class);
		
		// Desktop and Perspective managers
		suite.addTestSuite(ActivePerspectiveModelTest.class);
		suite.addTestSuite(ComponentNodeTest.class);
		suite.addTestSuite(ValidLayoutReaderTest.class);		
		suite.addTestSuite(PerspectiveRegistryReaderTest.class);
		suite.addTestSuite(DesktopWindowManagerTest.class);
		suite.addTestSuite(PerspectiveManagerTest.class);
		suite.addTestSuite(VisualComponentManagerTest.class);
		
		// Event mediator tests
		suite.addTestSuite(WindowVisualComponentEventSourceTest.class);
		suite.addTestSuite(DesktopPerspectiveEventSourceTest.class);
		suite.addTestSuite(DesktopVisualComponentEventSourceTest.class);
		suite.addTestSuite(PerspectiveScopeRegistrarTest.class);
		suite.addTestSuite(VisualComponentEventRegistrarTest.class);
		
		// Test runners call suite reflectively, so the method must stay public, static and return
		// a Test.
		return suite;
	}
	
	
}
