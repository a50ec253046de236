/*
 * Checks the error messages from locators made by ConfigPluginLocatorFactory when they cannot run:
 * one built with a null directory, and one pointed at a directory that does not exist. setUp turns
 * ConfigPluginFactory off and tearDown turns it back on, because that switch is static state that
 * outlives a single test.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ConfigPluginFactory;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;

import java.io.File;

import junit.framework.TestCase;

public class PluginLocatorTest 
  extends TestCase
  implements IConfigConstants {


  public void testNoFactory() {
    IConfigPluginLocator locator =     
      ConfigPluginLocatorFactory.newConfigPluginLocator(null, null);
    try {
      locator.createDistributionPlugins(null);
      fail("Should have thrown PluginLocatorException");
    }
    catch (PluginLocatorException plex) {
      assertEquals("PluginLocator object has not been propertly intiailized", plex.getMessage());
    }

    // The same call is repeated to show that the failure is the same on a second attempt.
    try {
      locator.createDistributionPlugins(null);
      fail("Should have thrown PluginLocatorException");
    }
    catch (PluginLocatorException plex) {
      assertEquals("PluginLocator object has not been propertly intiailized", plex.getMessage());
    }

    // A path picked so that no such directory exists.
    File file = new File("/fjsjlafds.afsda.fasd.fasd.fsaf234");

    locator = ConfigPluginLocatorFactory.newConfigPluginLocator(file, null);

    ListMap list = new ListMap();

    try {
      locator.createDistributionPlugins(list);
      fail("Should have thrown PluginLocatorException");
    }
    catch (PluginLocatorException pl) {
      assertEquals("plugins directory not found", pl.getMessage());
    }
  } 
    

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
    // disable factory for tests
    ConfigPluginFactory.setEnabled(false);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
    // restore state
    ConfigPluginFactory.setEnabled(true);
	}

	/**
	 * Constructor for PluginLocatorTest.
	 * @param arg0
	 */
	public PluginLocatorTest(String arg0) {
		super(arg0);
	}

}
