/*
 * Checked exception with no fields of its own; each constructor only passes its message and cause
 * on to Exception.
 */
package gov.va.med.hds.cd.print;

public class PrintPluginException extends Exception {

    public PrintPluginException() {
        super();
    }

    public PrintPluginException(String message) {
        super(message);
    }

    public PrintPluginException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrintPluginException(Throwable cause) {
        super(cause);
    }

}
