package gov.va.med.hds.cd.print;

/**
 * Thrown when a printable (or its header and footer) cannot be built.
 */
public class ConstructionException extends Exception {

    public ConstructionException() {
        super();
    }

    public ConstructionException(String message) {
        super(message);
    }

    public ConstructionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConstructionException(Throwable cause) {
        super(cause);
    }

}
