/*
 * Plugin class the runtime drives through startup and shutdown; both methods do nothing and it
 * keeps no state.
 */
package gov.va.med.hds.cd.rpclogger.uitest;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Plugin class for rpclogger plugin
 */
public class RpcGenerator implements IPlugin {

  public void startup( IRuntimeContext runtime, IPluginDescriptor plugin ) throws Exception {
  }

  public void shutdown() throws Exception {
  }
}
