/*
 * Checked exception with no state of its own; its constructors only forward message and cause to
 * Exception.
 */
package gov.va.med.hds.cd.print;

public class PrintDialogCancelledException extends Exception {

    public PrintDialogCancelledException() {
        super();
    }

    public PrintDialogCancelledException(String message) {
        super(message);
    }

    public PrintDialogCancelledException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message defaults to the cause's toString, or null for a null cause.
     */
    public PrintDialogCancelledException(Throwable cause) {
        super(cause);
    }

}
