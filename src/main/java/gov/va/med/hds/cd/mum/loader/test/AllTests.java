/*
 * Gathers the four loader test classes into one JUnit suite, which runs the library, class loader
 * manager, linked loader and shared loader tests in that order.
 */
package gov.va.med.hds.cd.mum.loader.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Suite of all the loader tests
 */
public class AllTests
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.loader.test");
		
		suite.addTest(new TestSuite(LibraryTest.class));
		suite.addTest(new TestSuite(ClassLoaderManagerTest.class));
		suite.addTest(new TestSuite(LinkedClassLoaderTest.class));
		suite.addTest(new TestSuite(SharedClassLoaderTest.class));

		return suite;
	}
}
