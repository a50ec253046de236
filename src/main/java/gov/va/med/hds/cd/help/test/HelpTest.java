package gov.va.med.hds.cd.help.test;

import gov.va.med.hds.cd.help.IHelp;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

public class HelpTest extends RuntimeTestCase {

	/**
	 * Standard constructor.
	 */
	public HelpTest(String arg0) {
		super(arg0);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Parsed again before every test, so each test sees a freshly loaded registry.
		parseRegistryResource("HelpRegistryTest.xml");
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test whether we can find the plugin
	 * @throws Exception
	 */
	public void testCreate() throws Exception {
		// The id must be declared in HelpRegistryTest.xml, and the instance must implement IHelp
		// or the cast fails.
		IHelp helpPlugin = (IHelp) getRuntime().getPluginInstance(
				"gov.va.med.hds.cd.help");
		assertNotNull(helpPlugin);
	}

}
