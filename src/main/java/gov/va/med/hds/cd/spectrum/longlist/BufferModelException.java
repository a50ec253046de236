/*
 * Checked exception the buffer model raises when a row is missing from its buffer or to wrap a
 * data provider failure.
 */
package gov.va.med.hds.cd.spectrum.longlist;

public class BufferModelException extends Exception
{

	public BufferModelException()
	{
		super();
	}

	public BufferModelException( String message, Throwable cause )
	{
		super( message, cause );
	}

	public BufferModelException( String message )
	{
		super( message );
	}

	public BufferModelException( Throwable cause )
	{
		super( cause );
	}

}
