/*
 * Checked exception for a configuration element that is not valid; all four constructors pass the
 * message and cause straight to Exception.
 */
package gov.va.med.hds.cd.runtime;

public class InvalidConfigurationElementException extends Exception {

    public InvalidConfigurationElementException() {
        super();
    }

    public InvalidConfigurationElementException(String message) {
        super(message);
    }

    public InvalidConfigurationElementException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidConfigurationElementException(Throwable cause) {
        super(cause);
    }
}
