/*
 * An unchecked exception that takes a message, a cause, both or neither, and adds no behaviour.
 */
package gov.va.med.hds.cd.mum.boot;

public class SilentAbortException extends RuntimeException {

	public SilentAbortException(String msg) {
		super(msg);
	}

	public SilentAbortException(String msg, Throwable t) {
		super(msg, t);
	}

	public SilentAbortException(Throwable t) {
		super(t);
	}

	public SilentAbortException() {
	}
}
