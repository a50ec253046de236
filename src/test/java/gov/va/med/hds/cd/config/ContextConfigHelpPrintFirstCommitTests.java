package gov.va.med.hds.cd.config;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The first-commit tests of the clinical context, configuration, help and print services that
 * run here, which live with the main code. The RPC logger's RpcGeneratorModelTest is left out:
 * its body is empty.
 */
public class ContextConfigHelpPrintFirstCommitTests extends TestCase
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("ccow, config, help, print");
		suite.addTest(gov.va.med.hds.cd.ccow.test.AllTests.suite());
		suite.addTestSuite(gov.va.med.hds.cd.config.test.ConfigurationTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.config.test.ConfiguratorTest.class);
		suite.addTest(gov.va.med.hds.cd.help.test.AllTests.suite());
		suite.addTestSuite(gov.va.med.hds.cd.print.interal.practice.test.TestPractice.class);
		return suite;
	}
}
