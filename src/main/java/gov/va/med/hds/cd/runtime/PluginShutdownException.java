/*
 * Checked exception for a plugin that failed to shut down; it wraps the cause.
 */
package gov.va.med.hds.cd.runtime;

public class PluginShutdownException extends Exception {

    IPluginDescriptor plugin = null;

    public PluginShutdownException(IPluginDescriptor plugin, Throwable cause) {
        // Needs a non-null plugin, because its id and version are read into the message.
        super("unable to shutdown plugin '" + plugin.getUniqueIdentifier() + " v" + plugin.getVersion() + "'", cause);
        this.plugin = plugin;
    }
}
