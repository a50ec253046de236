/*
 * Checked exception with the four standard constructors, each forwarding its message, cause or
 * both to Exception unchanged.
 */
package gov.va.med.hds.cd.m;

public class FailedToAddUserInfoToCache extends Exception {

	public FailedToAddUserInfoToCache() {
		super();
	}

	public FailedToAddUserInfoToCache(String message) {
		super(message);
	}

	public FailedToAddUserInfoToCache(String message, Throwable cause) {
		super(message, cause);
	}

	public FailedToAddUserInfoToCache(Throwable cause) {
		super(cause);
	}

}
