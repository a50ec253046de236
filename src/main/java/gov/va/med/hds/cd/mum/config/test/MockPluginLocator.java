package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

/**
 * This is a replacement for the ConfigPluginLocator implementation that does
 * not require any jar files to be loaded
 */

public class MockPluginLocator 
  implements IConfigPluginLocator,
             IMUMTestConstants {


  /**
   * Adds one fresh plugin per MOCKJAR_DATA row, keyed by ID; rows sharing an ID land under the
   * same key.
   */
  public void createDistributionPlugins(ListMap plugins) 
      throws PluginLocatorException {
    for (int i=0; i < MOCKJAR_DATA.length; i++) {
      MockConfigPlugin plugin = new MockConfigPlugin(i);
      plugins.add(plugin.getID(), plugin);
    }
  }


}
