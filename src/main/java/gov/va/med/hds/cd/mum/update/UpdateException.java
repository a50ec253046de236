package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Raised when plugin files cannot be brought up to date.
 */
public class UpdateException extends MUMException {

	/**
	 * @param message the reason for the failure
	 */
	public UpdateException(String message) {
		super(message);
	}

	/**
	 * @param message the reason for the failure
	 * @param cause the underlying failure
	 */
	public UpdateException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause the underlying failure
	 */
	public UpdateException(Throwable cause) {
		super(cause);
	}
}
