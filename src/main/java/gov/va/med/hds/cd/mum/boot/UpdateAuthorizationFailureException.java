/*
 * A MUMException subtype whose four constructors pass the message and cause straight to the
 * parent.
 */
package gov.va.med.hds.cd.mum.boot;

public class UpdateAuthorizationFailureException extends MUMException {

	public UpdateAuthorizationFailureException() {
	}

	public UpdateAuthorizationFailureException(String msg) {
		super(msg);
	}

	public UpdateAuthorizationFailureException(String msg, Throwable t) {
		super(msg, t);
	}

	public UpdateAuthorizationFailureException(Throwable t) {
		super(t);
	}

}
