/*
 * Builds a JUnit suite of the site and server-date DAO tests, wrapped in a TestSetup so that
 * oneTimeSetUp runs once before all of them and oneTimeTearDown once after. Setup builds a
 * TestRuntime from the registry.xml and CacheSettings.xml resources, publishes it through
 * IntegrationTestRuntimeContextHolder, and logs in through the security plug-in.
 */
package gov.va.med.hds.util.m.test;

import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.ISecurity;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Executes tests on this plug-in.
 *
 */
public class AllTests
{
	/**
	 * Static, so the plug-in that oneTimeSetUp logs in stays available for oneTimeTearDown to log
	 * out.
	 */
	private static ISecurity securityPlugin = null;

    public static void main(String[] args) 
	{
        TestRunner.run(AllTests.class);
    }

    public static Test suite() 
	{
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.util.m.test");

		suite.addTest(new TestSuite(SiteDAOTest.class));
		suite.addTest(new TestSuite(ServerDateDAOTest.class));
		
		TestSetup wrapper = new TestSetup(suite) { 
			protected void setUp() 
				throws Exception, ConnectionFailedException 
			{ 
				AllTests.oneTimeSetUp(); 
			} 
			protected void tearDown() 
				throws Exception, SecurityException 
			{ 
				AllTests.oneTimeTearDown(); 
			} 
		};
        return wrapper;
    }

	public static void oneTimeSetUp() 
		throws Exception, ConnectionFailedException  
	{
		TestRuntime runtime = new TestRuntime();
  		runtime.readPluginDescriptors(
			AllTests.class.getResourceAsStream("registry.xml"));
	    runtime.readSettings(
			AllTests.class.getResourceAsStream("CacheSettings.xml"));

		// Must happen before any test's setUp, which reads this holder to reach the DAO registry.
		IntegrationTestRuntimeContextHolder.setInstance(runtime);

	    securityPlugin = (ISecurity)runtime.getPluginInstance(
			"gov.va.med.hds.cd.security");
			securityPlugin.login();

	}

	public static void oneTimeTearDown() 
		throws SecurityException, Exception 
	{
		// Logs out first, then shuts down the held runtime.
		securityPlugin.logout();
	    ( (gov.va.med.hds.cd.runtime.internal.Runtime)
			IntegrationTestRuntimeContextHolder.getInstance() ).shutdown();
	}
}
