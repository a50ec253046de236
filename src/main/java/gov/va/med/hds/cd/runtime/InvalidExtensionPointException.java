/*
 * Checked exception for an extension point that is not valid; all four constructors pass the
 * message and cause straight to Exception.
 */
package gov.va.med.hds.cd.runtime;

public class InvalidExtensionPointException extends Exception {

    public InvalidExtensionPointException() {
        super();
    }

    public InvalidExtensionPointException(String message) {
        super(message);
    }

    public InvalidExtensionPointException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidExtensionPointException(Throwable cause) {
        super(cause);
    }
}
