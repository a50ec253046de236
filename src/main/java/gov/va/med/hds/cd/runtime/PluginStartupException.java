/*
 * Checked exception for a plugin that failed to start, keeping its descriptor for getPlugin.
 */
package gov.va.med.hds.cd.runtime;

public class PluginStartupException extends Exception {

    private static final String MESSAGE = "unable to startup plugin";

    protected IPluginDescriptor plugin = null;

    /**
     * Lets a subclass supply the whole message; plugin stays null unless the subclass sets it.
     */
    protected PluginStartupException(String MESSAGE) {
        super(MESSAGE);
    }    
    

    public PluginStartupException(IPluginDescriptor plugin, Throwable cause) {
        // The descriptor is joined through its string form, so a null plugin reads as "unable to
        // startup plugin 'null'".
        super(MESSAGE + " '" + plugin + "'", cause);
        this.plugin = plugin;
    }

    public PluginStartupException(IPluginDescriptor plugin, String message) {
        // Adds a reason after a colon, for example "unable to startup plugin 'X': reason".
        super(MESSAGE + " '" + plugin + "': " + message);
        this.plugin = plugin;
    }

    public IPluginDescriptor getPlugin() {
        return plugin;
    }
}
