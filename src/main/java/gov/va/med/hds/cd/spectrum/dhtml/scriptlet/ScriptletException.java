/*
 * Checked exception that ScriptletEnvironment.exec declares; its constructors pass message and
 * cause straight to Exception.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

public class ScriptletException extends Exception {

    public ScriptletException() {
        super();
    }

    public ScriptletException(String message) {
        super(message);
    }

    public ScriptletException(Throwable cause) {
        super(cause);
    }

    public ScriptletException(String message, Throwable cause) {
        super(message, cause);
    }

}
