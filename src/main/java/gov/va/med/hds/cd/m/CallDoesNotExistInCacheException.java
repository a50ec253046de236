/*
 * Checked exception offering the four usual Exception constructors; each passes its message, cause
 * or both straight to the superclass.
 */
package gov.va.med.hds.cd.m;

public class CallDoesNotExistInCacheException extends Exception {

	public CallDoesNotExistInCacheException() {
		super();
	}

	public CallDoesNotExistInCacheException(String message) {
		super(message);
	}

	public CallDoesNotExistInCacheException(String message, Throwable cause) {
		super(message, cause);
	}

	public CallDoesNotExistInCacheException(Throwable cause) {
		super(cause);
	}

}
