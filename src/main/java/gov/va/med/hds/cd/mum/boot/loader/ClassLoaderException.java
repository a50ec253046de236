package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Thrown when a plugin class loader can't be made or given its plugins.
 */
public class ClassLoaderException extends MUMException
{
	/**
	 * @param message the reason
	 */
	public ClassLoaderException(String message)
	{
		super(message);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public ClassLoaderException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public ClassLoaderException(Throwable cause)
	{
		super(cause);
	}
}
