package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Raised when the JUnit runner asked for by "-test=" or "-guitest=" cannot be run.
 */
public class TestFailureException extends MUMException {

	/**
	 * @param message the reason for the failure
	 * @param cause the underlying failure
	 */
	public TestFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
