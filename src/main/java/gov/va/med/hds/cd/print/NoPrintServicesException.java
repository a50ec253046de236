/*
 * Checked exception that callers must catch or declare; its four constructors add no state and
 * only pass message and cause on to Exception.
 */
package gov.va.med.hds.cd.print;

public class NoPrintServicesException extends Exception {

    public NoPrintServicesException() {
        super();
    }

    public NoPrintServicesException(String message) {
        super(message);
    }

    public NoPrintServicesException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoPrintServicesException(Throwable cause) {
        super(cause);
    }

}
