package gov.va.med.hds.cd.runtime;

/**
 * Signals a plugin descriptor that is missing required data or holds malformed data.
 */
public class InvalidPluginDescriptorException extends Exception {

    /**
     * @param message what is wrong
     */
    public InvalidPluginDescriptorException(String message) {
        super(message);
    }

    /**
     * @param cause the error that made the input invalid
     */
    public InvalidPluginDescriptorException(Throwable cause) {
        super(cause);
    }
}
