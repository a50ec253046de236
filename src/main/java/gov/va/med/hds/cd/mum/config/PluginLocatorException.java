package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Exception thrown by a plugin locator.
 */
public class PluginLocatorException extends MUMException {

  /**
   * Thrown by createDistributionPlugins() and passed on by PluginManager.load().
   */
  public PluginLocatorException() {}

  public PluginLocatorException(String s) {super(s);}

  public PluginLocatorException(String s, Throwable cause) {
    super(s,cause);
  }

  public PluginLocatorException(Throwable cause) {super(cause);}

}//end class PluginLocatorException
