/*
 * An IPlugin whose startup and shutdown do nothing, so a plugin using it starts and stops without
 * side effects.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MockPlugin implements IPlugin {

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
	{
	}

	@Override
	public void shutdown() throws Exception {
	}
}
