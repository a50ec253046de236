/*
 * Startup failure for a plugin that is still activating; its message appends fixed text to the
 * descriptor's string form, and it stores the descriptor so getPlugin returns it.
 */
package gov.va.med.hds.cd.runtime;

public class PluginActivatingException extends PluginStartupException {

    private static final String MESSAGE = " plugin instance is still activating and is unavailable";

    public PluginActivatingException(IPluginDescriptor plugin) {
        super(plugin + MESSAGE);
        this.plugin = plugin;
    }
}
