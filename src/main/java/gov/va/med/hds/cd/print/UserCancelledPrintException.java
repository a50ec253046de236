/*
 * Checked exception that IPrint.print and IPrint.printPreview declare for a user cancel, so
 * callers of either must catch or declare it.
 */
package gov.va.med.hds.cd.print;

public class UserCancelledPrintException extends Exception {

    public UserCancelledPrintException() {
        super();
    }

    public UserCancelledPrintException(String message) {
        super(message);
    }

    public UserCancelledPrintException(String message, Throwable cause) {
        super(message, cause);
    }

    public UserCancelledPrintException(Throwable cause) {
        super(cause);
    }

}
