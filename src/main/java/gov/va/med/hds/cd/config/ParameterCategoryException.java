/*
 * Checked exception named for parameter category failures, built through the usual Exception
 * constructors taking an optional message and cause.
 */
package gov.va.med.hds.cd.config;

public class ParameterCategoryException extends Exception {

    public ParameterCategoryException() {
        super();
    }

    public ParameterCategoryException(String message) {
        super(message);
    }

    public ParameterCategoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParameterCategoryException(Throwable cause) {
        super(cause);
    }

}
