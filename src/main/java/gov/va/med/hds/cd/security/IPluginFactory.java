package gov.va.med.hds.cd.security;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Creates the underlying security plugin; named by the classFactory attribute of the security plugin extension.
 */
public interface IPluginFactory
{
    /**
     * @param runtime the runtime context
     * @return the security plugin
     * @throws PluginCreationFailedException the plugin cannot be made
     */
    IPlugin create(IRuntimeContext runtime) throws PluginCreationFailedException;
}
