/*
 * Stand-in for the mockmaker library's ExceptionalReturnValue (served by no registry), written
 * from its callers: a queued return value that makes the mock method throw.
 */
package mockmaker;

/**
 * Wraps the exception that a mock method throws instead of returning.
 */
public class ExceptionalReturnValue {
	private final Throwable exception;

	/**
	 * @param exception the exception to throw
	 */
	public ExceptionalReturnValue(Throwable exception) {
		this.exception = exception;
	}

	/**
	 * @return the exception to throw
	 */
	public Throwable getException() {
		return exception;
	}
}
