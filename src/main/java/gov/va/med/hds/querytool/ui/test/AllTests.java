package gov.va.med.hds.querytool.ui.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Collects every JUnit test class in this package.
 */
public class AllTests
{
	/**
	 * Runs the suite with the text runner.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}

	/**
	 * Returns the suite of this package's tests.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.querytool.ui.test");
		suite.addTest(new TestSuite(QueryPanelFactoryTest.class));
		suite.addTest(new TestSuite(SensitiveAdapterTest.class));
		return suite;
	}
}
