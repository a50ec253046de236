package gov.va.med.hds.cd.session;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The first-commit tests of security, DAO registry, cdtp URLs, workspace and clinical data, which
 * live with the main code.
 */
public class SecurityAndDataServicesFirstCommitTests extends TestCase
{
	/**
	 * @return the suites of these areas' AllTests
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite("security, daoregistry, url, workspace, clinicaldata");
		suite.addTest(gov.va.med.hds.cd.security.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.daoregistry.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.url.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.workspace.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.clinicaldata.test.AllTests.suite());
		return suite;
	}
}
