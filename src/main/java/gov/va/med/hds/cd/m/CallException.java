package gov.va.med.hds.cd.m;

/**
 * CallException: <CODE>Exception</CODE> subclass used by classes in this package.
 * <P>CallException can be constructed from another <CODE>Throwable</CODE>.</P> 
 * 
 * @see Exception
 */

public class CallException extends Exception {
	/**
 * The constructor takes a String argument.
 */
public CallException(String m) {
		super(m);
	}
	
	/**
	 * Wraps another failure as the cause, so its stack trace stays reachable through getCause().
	 */
	public CallException(Throwable cause) {
		super(cause);
	}
	
	
	public CallException(String message, Throwable cause) {
		super(message, cause);
	}
}
