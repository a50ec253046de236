package gov.va.med.hds.cd.print;

/**
 * Declared by IPrint.print for a print job that could not be completed.
 */
public class PrintFailedException extends Exception {

    public PrintFailedException() {
        super();
    }

    public PrintFailedException(String message) {
        super(message);
    }

    public PrintFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public PrintFailedException(Throwable cause) {
        super(cause);
    }

}
