/*
 * Context handed to plugins, giving access to loggers, the plugin registry, settings elements,
 * plugin instances and activation state, and letting callers register activation listeners.
 */
package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

public interface IRuntimeContext extends ILoggingCapable {

    void addPluginActivationListener(final IPluginActivationListener listener);
    
    /**
     * The lookup fails with PluginNotFoundException when no matching version is registered, or
     * with PluginStartupException when the plugin cannot start; a catch for the latter also
     * catches PluginActivatingException.
     */
    Object getPluginInstance(final String pluginUniqueId) throws PluginStartupException, PluginNotFoundException;

    Object getPluginInstance(final String pluginUniqueId, final Version version) throws PluginStartupException, PluginNotFoundException;

    IPluginRegistry getPluginRegistry();
    
    IConfigurationElement[] getSettings();
    
    boolean isPluginActive(final String pluginUniqueId);

    boolean isPluginActive(final String pluginUniqueId, final Version pluginVersion);
    
    void removePluginActivationListener(final IPluginActivationListener listener);
    
    
}
