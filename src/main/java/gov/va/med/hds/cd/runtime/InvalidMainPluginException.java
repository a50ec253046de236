/*
 * Checked exception naming a main plugin id; the two-argument form quotes the id in a fixed
 * message and attaches a cause.
 */
package gov.va.med.hds.cd.runtime;

public class InvalidMainPluginException extends Exception {

    public InvalidMainPluginException(String mainPluginId) {
        super(mainPluginId, null);
    }    

    public InvalidMainPluginException(String mainPluginId, Throwable cause) {
        super("'" + mainPluginId + "' is an invalid main plugin", cause);
    }
}
