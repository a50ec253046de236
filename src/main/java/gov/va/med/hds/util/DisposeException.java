package gov.va.med.hds.util;

/*
 * Custom exception thrown by the IDisposable.dispose() method
 * for all implementers of the IDisposable interface to use.
 */
public class DisposeException extends Exception
{
	public DisposeException(String message)
	{
		super(message);
	}	
	
	/**
	 * The message defaults to the cause's toString, per Throwable.
	 */
	public DisposeException(Throwable t)
	{
		super(t);	
	}	
	
	public DisposeException(String message, Throwable t)
	{
		super(message, t);		
	}	
}
