package gov.va.med.hds.cd.config.test;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.ParameterChangeEvent;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Class for unit testing instances of IConfiguration.
 */
public class ConfigurationTest extends TestCase implements
		IConfigurationReadyListener, IParameterChangeListener {

	private IConfiguration config = null;

	private int eventCount = 0;

	/**
	 * @param name
	 */
	public ConfigurationTest(String name) {
		super(name);
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		TestRunner.run(ConfigurationTest.class);
	}

	/*
	 * @see TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// MockConfigurator keeps configurations in a static map, so every test method gets the
		// same MockConfiguration for this plugin id. Listeners and values left by one test are
		// still there in the next.
		config = new MockConfigurator().getConfiguration("gov.va.med.hds.dash",
				this);
	}

	/*
	 * @see TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * Test Method for 'gov.va.med.hds.cd.config.IConfiguration.addParameterChangeListener(IParameterChangeListener)'
	 */
	public void testAddParameterChangeListener() {

		config.addParameterChangeListener(this);
		assertEquals(1, config.getListenerCount(IParameterChangeListener.class));
	}

	/**
	 * Test Method for 'gov.va.med.hds.cd.config.IConfiguration.removeParameterChangeListener(IParameterChangeListener)'
	 */
	public void testRemoveParameterChangeListener() {

		int before = config.getListenerCount(IParameterChangeListener.class);
		config.addParameterChangeListener(this);
		// Listeners left by other tests may still be registered on the shared configuration,
		// so the counts are checked relative to the count before this test added its listener.
		assertEquals(before + 1, config.getListenerCount(IParameterChangeListener.class));

		config.removeParameterChangeListener(this);
		assertEquals(before, config.getListenerCount(IParameterChangeListener.class));
	}

	/**
	 * Test method for
	 * 'gov.va.med.hds.cd.config.IConfiguration.getParameterTree()'
	 */
	public void testGetParameterTree() {

		IParameterTree pTree = config.getParameterTree();
		IParameterCategory pRoot = (IParameterCategory) pTree.getRoot();
		assertEquals("Dashboard", pRoot.toString());
	}

	/**
	 * Test method for
	 * 'gov.va.med.hds.cd.config.IConfiguration.getParameterRoot()'
	 */
	public void testGetParameterRoot() {

		IParameterCategory pRoot = config.getParameterRoot();
		assertEquals("Dashboard", pRoot.toString());
	}

	/**
	 * Test method for
	 * 'gov.va.med.hds.cd.config.IConfiguration.getParameterValue(String)'
	 */
	public void testGetParameter() {

		// The lookup key is the short projection key, not the full '^'-delimited parameter key.
		assertEquals("XP", config.getParameterValue("Look and Feel"));
	}

	/**
	 * Test method for
	 * 'gov.va.med.hds.cd.config.IConfiguration.putParameter(String, String)'
	 */
	public void testPutParameter() {

		try {
			config.putParameter("Look and Feel", "Aquamarine");
			assertEquals("Aquamarine", config.getParameterValue("Look and Feel"));
			// Puts the original value back so later tests reading the shared configuration still
			// see "XP".
			config.putParameter("Look and Feel", "XP");
		} catch (NonExistentParameterException e) {
			fail("NonExistentParameterException: " + e.getMessage());
		} catch (ConfigurationException ce) {
			fail("ConfigurationException: " + ce.getMessage());
		}
	}

	/**
	 * Test method for
	 * 'gov.va.med.hds.cd.config.IConfiguration.getCategoryForParameter(String)'
	 */
	public void testGetCategoryForParameter() {

		IParameterCategory pCat = config.getCategoryForParameter("Look and Feel");
		assertEquals("Dashboard", pCat.toString());
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IParameterChangeListener#parameterChanged(gov.va.med.hds.cd.config.ParameterChangeEvent)
	 */
	@Override
	public void parameterChanged(ParameterChangeEvent pce) {

		// Events are counted per test instance. The first change must carry "Aquamarine" and the
		// second "XP"; later events are not checked.
		eventCount++;
		if (eventCount == 1) {
			assertEquals("Aquamarine", pce.getModifiedParameter().getValue());
		} else if (eventCount == 2) {
			assertEquals("XP", pce.getModifiedParameter().getValue());
		}
	}

	public void configurationReady(ConfigurationReadyEvent cre) {
		// Not Needed for this test.
	}

	@Override
	public void configurationCallFailed(ConfigurationException ce) {
		// Not Needed for this test.
	}

}
