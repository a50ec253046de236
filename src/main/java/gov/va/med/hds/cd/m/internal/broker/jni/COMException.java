package gov.va.med.hds.cd.m.internal.broker.jni;

/**
 * Thrown from the native code when COM work fails and no more specific
 * exception applies.
 */
public class COMException extends Exception
{
	/**
	 * Checked exception whose constructors only pass their arguments to Exception.
	 */
	public COMException()
	{
		super();
	}
	public COMException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public COMException(Throwable cause)
	{
		super(cause);
	}
	public COMException(String m)
	{
		super(m);
	}

}
