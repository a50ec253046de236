/*
 * Stand-in for the VistaLink client library (not available): own code written from the calls the M layer makes,
 * talking to the stand-in VistA server in stubs/vista-server.
 */
package gov.va.med.exception;

/**
 * Base of the client library's checked exceptions.
 */
public class FoundationsException extends Exception {

	/** Without message. */
	public FoundationsException() {
		super();
	}

	/** @param message the message */
	public FoundationsException(String message) {
		super(message);
	}

	/** @param cause the cause */
	public FoundationsException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	public FoundationsException(String message, Throwable cause) {
		super(message, cause);
	}
}
