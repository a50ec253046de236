/*
 * A JAAS LoginException subtype, with or without a message.
 */
package gov.va.med.hds.cd.m.internal;

import javax.security.auth.login.LoginException;

public class InvalidContextException extends LoginException {
	
	public InvalidContextException() {
		
	}
	
	public InvalidContextException(String msg) {
		super(msg);
	}
}
