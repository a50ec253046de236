/*
 * Builds one JUnit 3 suite that runs every test method of the two listed test classes, for a
 * runner that calls the static suite method.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for the gov.va.med.hds.cd.mum.boot.plaf.desktop.test package
 */
public class AllTests
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.boot.plaf.desktop.test");
		suite.addTest(new TestSuite(DefaultDesktopThemeTest.class));
		suite.addTest(new TestSuite(LookAndFeelUtilitiesTest.class));
		return suite;
	}
}
