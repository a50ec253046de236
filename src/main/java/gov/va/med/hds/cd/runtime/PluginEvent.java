/*
 * Event carrying its source and the descriptor of the plugin whose activation changed, for
 * IPluginActivationListener callbacks.
 */
package gov.va.med.hds.cd.runtime;

import java.util.EventObject;

public class PluginEvent extends EventObject {

    private IPluginDescriptor pluginDescriptor = null;


    public PluginEvent(Object source, final IPluginDescriptor pluginDescriptor) {
        super(source);
        this.pluginDescriptor = pluginDescriptor;
    }
    
    public IPluginDescriptor getPluginDescriptor() {
        return pluginDescriptor;
    }
}
