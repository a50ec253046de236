/*
 * Checked exception whose name marks a missing configuration parameter; it offers the standard
 * Exception constructors for a message, a cause or both.
 */
package gov.va.med.hds.cd.config;

public class NonExistentParameterException extends Exception {

    public NonExistentParameterException() {
        super();
    }

    public NonExistentParameterException(String message) {
        super(message);
    }

    public NonExistentParameterException(String message, Throwable cause) {
        super(message, cause);
    }

    public NonExistentParameterException(Throwable cause) {
        super(cause);
    }

}
