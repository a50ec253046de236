package gov.va.med.hds.cd.security.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * JUnit test suite.
 * </p>
 */

public class AllTests
{

	/**
	 * Construct new test suite.
	 */

	public static Test suite()
	{
		// JUnit runs each test method in its own instance, with setUp and tearDown around it.
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.security.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(SecuritySuccessTest.class));
		suite.addTest(new TestSuite(SecurityFailTest.class));
		//$JUnit-END$
		return suite;
	}

}
