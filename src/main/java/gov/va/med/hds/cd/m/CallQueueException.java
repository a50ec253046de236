package gov.va.med.hds.cd.m;

/**
 * CallQueueException: <CODE>MumpsException</CODE> subclass used by classes in this package.
 *
 * @see MumpsException
 */

public class CallQueueException extends MumpsException {
/** Default constructor */
public CallQueueException() {}
/**  The constructor takes a String argument.  
  **/
public CallQueueException(String message) {
	// Being a MumpsException, it can be thrown from the ICallQueue methods that declare
	// MumpsException, without widening their throws clauses.
	super(message);
}
/**  The constructor takes a String argument and a cause
**/
public CallQueueException(String message, Throwable cause) {
	super(message,cause);
}

/**
 * The constructor takes a cause.
 */
public CallQueueException(Throwable cause) {
	super(cause);
}
}
