/*
 * Checked exception named for parameter definition problems; its constructors pass an optional
 * message and cause straight to Exception.
 */
package gov.va.med.hds.cd.config;

public class ParameterDefinitionException extends Exception {

    public ParameterDefinitionException() {
        super();
    }

    public ParameterDefinitionException(String message) {
        super(message);
    }

    public ParameterDefinitionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParameterDefinitionException(Throwable cause) {
        super(cause);
    }

}
