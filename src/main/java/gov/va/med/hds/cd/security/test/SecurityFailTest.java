package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import javax.security.auth.login.LoginException;

/**
 * Fail authentication tests.
 * </p>
 */

@SuppressWarnings("all")
public class SecurityFailTest extends RuntimeTestCase
{

	/**
	 * Constructs a new test instance based on the given name.
	 * @param arg0 Test name.
	 */
	public SecurityFailTest(String arg0)
	{
		super(arg0);
	}

	/**
	 * Initialize test instance.
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// The registry is parsed after base setup and before the security instance is looked up.
		parseRegistryResource("MockRegistryFail.xml");
		securityPlugin = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
	}

	/**
	 * Test that authentication fails.
	 * @throws Exception On error.
	 */
	public void testAuthenticationFail() throws Exception
	{
		try
		{
			securityPlugin.login();
			// fail() throws AssertionFailedError, not LoginException, so the catch below does not
			// hide it.
			fail("login should have failed");
		}
		catch (LoginException e)
		{
			// A LoginException is the expected result. Any other exception fails the test.
			;
		}
	}
	
	/**
	 * Test cleanup.
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	private ISecurity securityPlugin = null;

}
