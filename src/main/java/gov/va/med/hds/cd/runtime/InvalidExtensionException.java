package gov.va.med.hds.cd.runtime;

/**
 * Signals an extension that cannot be read or registered.
 */
public class InvalidExtensionException extends Exception {

    /**
     * @param message what is wrong
     */
    public InvalidExtensionException(String message) {
        super(message);
    }

    /**
     * @param cause the error that made the input invalid
     */
    public InvalidExtensionException(Throwable cause) {
        super(cause);
    }
}
