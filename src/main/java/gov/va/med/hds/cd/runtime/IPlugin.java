/*
 * Plugin lifecycle: startup gets a runtime context and descriptor, shutdown takes nothing, and
 * either may throw.
 */
package gov.va.med.hds.cd.runtime;

public interface IPlugin {
    
    void startup(IRuntimeContext context, IPluginDescriptor descriptor) throws Exception;

    void shutdown() throws Exception;
}
