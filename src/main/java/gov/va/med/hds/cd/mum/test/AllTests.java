/*
 * Builds one JUnit 3 suite from this package's four test classes plus the suites returned by the
 * AllTests classes of the boot, desktop, boot utilities, loader, config, utils and update test
 * packages, so a single run covers them all.
 */
package gov.va.med.hds.cd.mum.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.test");

		suite.addTest(new TestSuite(ChecksumCalculatorTest.class));
		
		suite.addTest(new TestSuite(ManifestValidationTest.class));
	
		suite.addTest(new TestSuite(PluginIDTest.class));
		suite.addTest(new TestSuite(VersionTest.class));
		
		// Fully qualified names, since every sub-suite is called AllTests
		suite.addTest(gov.va.med.hds.cd.mum.boot.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.boot.plaf.desktop.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.boot.utils.test.AllTests.suite());
		
		suite.addTest(gov.va.med.hds.cd.mum.loader.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.config.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.utils.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.update.test.AllTests.suite());

		return suite;
	}
}
