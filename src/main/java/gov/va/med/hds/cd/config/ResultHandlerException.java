/*
 * Checked exception named for result handler failures, with constructors that hand an optional
 * message and cause to Exception.
 */
package gov.va.med.hds.cd.config;

public class ResultHandlerException extends Exception {

    public ResultHandlerException() {
        super();
    }

    public ResultHandlerException(String message) {
        super(message);
    }

    public ResultHandlerException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResultHandlerException(Throwable cause) {
        super(cause);
    }

}
