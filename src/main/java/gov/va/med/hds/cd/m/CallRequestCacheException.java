package gov.va.med.hds.cd.m;

/**
 * Checked exception for call cache failures, such as a null request or an unreadable callEntry
 * element.
 */
public class CallRequestCacheException extends Exception {

	public CallRequestCacheException() {
		super();
	}
	/**
	 * @param message	cache failure message
	 */
	public CallRequestCacheException(java.lang.String message) {
		super(message);
	}
	/**
	 * CallRequestCacheException constructor comment.
	 * @param cause	cause of cache creation error
	 */
	public CallRequestCacheException(Throwable cause) {
		super(cause);
	}
	/**
	 * CallRequestCacheException constructor comment.
	 * @param message	cache creation failure message
	 * @param cause	cause of cache creation failure
	 */
	public CallRequestCacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
