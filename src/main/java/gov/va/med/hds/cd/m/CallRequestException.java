package gov.va.med.hds.cd.m;

/**
 * This is an exception thrown when the <code>CallRequest</code>
 * cannot be constructed for whatever reason. For example, it could
 * not retrieve information from its DOM parameter.  
 */
public class CallRequestException extends Exception
{
/**
 * The Node constructors wrap any XPath or parse failure as the cause, so check getCause() for the
 * underlying error.
 */
public CallRequestException() {
	super();
}
public CallRequestException(String message)
{
	super(message);
}
/**  The constructor takes a String argument and a cause
**/
public CallRequestException(String message, Throwable cause) {
	super(message, cause);
}

/**  The constructor takes a cause
**/
public CallRequestException(Throwable cause) {
	super(cause);
}
}
