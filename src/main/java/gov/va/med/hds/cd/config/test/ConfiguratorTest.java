/*
 * Checks that MockConfigurator can be created as an IConfigurator and that asking it for the
 * "gov.va.med.hds.dash" configuration returns one whose parameter root prints as "Dashboard". The
 * test passes itself as the ready listener but ignores both callbacks, because the mock returns
 * the configuration directly from getConfiguration.
 */
package gov.va.med.hds.cd.config.test;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Class for unit testing instances of IConfigurator.
 */
public class ConfiguratorTest extends TestCase implements IConfigurationReadyListener {

	private IConfigurator configurator;

	private IConfiguration dashConfig;

	/**
	 * @param name
	 */
	public ConfiguratorTest(String name) {
		super(name);
	}

	/**
	 * Test driver.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		TestRunner.run(ConfiguratorTest.class);
	}

	/*
	 * @see TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * The assertion holds whenever the constructor returns, since the field is declared as
	 * IConfigurator; the test mainly shows that construction does not throw.
	 */
	public void testInstance() {
		configurator = new MockConfigurator();
		assertTrue(configurator instanceof IConfigurator);
	}

	/**
	 * Test Method for
	 * 'gov.va.med.hds.cd.config.IConfigurator.getConfiguration(String, IConfigurationReadyListener)'
	 */
	public void testGetConfiguration() {
		try {
			// MockConfigurator keeps configurations in a static map, so this returns the same
			// MockConfiguration as any earlier request for this id in the JVM.
			dashConfig = new MockConfigurator().getConfiguration("gov.va.med.hds.dash", this);
		} catch (ConfigurationException e) {
			fail("ConfigurationException caught: " + e.getMessage());
		}
		// fail throws, so reaching this line means dashConfig was assigned; "Dashboard" is the
		// name of the root category that MockConfigDAO built from its XML resource.
		assertEquals("Dashboard", dashConfig.getParameterRoot().toString());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IConfigurationReadyListener#configurationReady(gov.va.med.hds.cd.config.ConfigurationReadyEvent)
	 */
	public void configurationReady(ConfigurationReadyEvent cre) {
		// Not needed for this test.
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.config.IConfigurationReadyListener#configurationCallFailed(gov.va.med.hds.cd.config.ConfigurationException)
	 */
	@Override
	public void configurationCallFailed(ConfigurationException ce) {
		// Not needed for this test.
	}
}
