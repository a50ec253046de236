/*
 * Checked exception whose four constructors pass a message, a cause, both or neither straight to
 * the matching Exception constructor.
 */
package gov.va.med.hds.cd.m.internal;

/**
 * Indicates that the Vistalink call queue could not be configured.
 */
public class VistalinkCallQueueConfigException extends Exception {

    public VistalinkCallQueueConfigException() {
        super();
    }

    public VistalinkCallQueueConfigException(String message) {
        super(message);
    }

    public VistalinkCallQueueConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    public VistalinkCallQueueConfigException(Throwable cause) {
        super(cause);
    }

}
