/*
 * Checked exception declared by IPrintActionHandler.doAction; the cookbook handlers wrap any
 * failure of the plugin call in it through the cause constructor.
 */
package gov.va.med.hds.cd.print;

public class PrintHandlerException extends Exception {

    public PrintHandlerException() {
        super();
    }

    public PrintHandlerException(String message) {
        super(message);
    }

    public PrintHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrintHandlerException(Throwable cause) {
        super(cause);
    }

}
