/*
 * Listener called with a PluginEvent when a plugin is activated or deactivated; it is registered
 * through IRuntimeContext.
 */
package gov.va.med.hds.cd.runtime;

import java.util.EventListener;

public interface IPluginActivationListener extends EventListener {

    void pluginActivated(final PluginEvent event);
    
    void pluginDeactivated(final PluginEvent event);
}
