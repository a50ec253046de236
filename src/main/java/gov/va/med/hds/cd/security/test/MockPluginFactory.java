package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.IPlugin;
import gov.va.med.hds.cd.security.IPluginFactory;

/**
 * Mock implementation for a security plug-in factory.
 * </p>
 */

public class MockPluginFactory implements IPluginFactory
{

	/* @see gov.va.med.hds.cd.security.IPluginFactory#create(gov.va.med.hds.cd.runtime.IRuntimeContext) */
	public IPlugin create(IRuntimeContext runtime)
	{
		// Returns a new plug-in on each call. The runtime is handed over, but MockPlugin ignores
		// it.
		return new MockPlugin(runtime);
	}

}
