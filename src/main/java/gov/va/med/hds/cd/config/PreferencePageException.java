/*
 * Checked exception named for preference page failures, offering the standard message and cause
 * constructors of Exception.
 */
package gov.va.med.hds.cd.config;

public class PreferencePageException extends Exception {

    public PreferencePageException() {
        super();
    }

    public PreferencePageException(String message) {
        super(message);
    }

    public PreferencePageException(String message, Throwable cause) {
        super(message, cause);
    }

    public PreferencePageException(Throwable cause) {
        super(cause);
    }

}
