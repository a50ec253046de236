/*
 * Checked exception for a plugin prerequisite that is not valid; all four constructors pass the
 * message and cause straight to Exception.
 */
package gov.va.med.hds.cd.runtime;

public class InvalidPrerequisiteException extends Exception {

    public InvalidPrerequisiteException() {
        super();
    }

    public InvalidPrerequisiteException(String message) {
        super(message);
    }

    public InvalidPrerequisiteException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidPrerequisiteException(Throwable cause) {
        super(cause);
    }
}
