/*
 * Checked exception whose four constructors each hand their message, cause or both unchanged to
 * the Exception superclass.
 */
package gov.va.med.hds.cd.m;

public class CallQueueConfigException extends Exception {

	public CallQueueConfigException() {
		super();
	}

	public CallQueueConfigException(String message) {
		super(message);
	}

	public CallQueueConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	public CallQueueConfigException(Throwable cause) {
		super(cause);
	}

}
