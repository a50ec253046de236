package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Thrown when a plugin (its folder or manifest) is not valid.
 */
public class InvalidPluginException extends MUMException
{
	public InvalidPluginException()
	{
		super();
	}

	/**
	 * @param message the reason
	 */
	public InvalidPluginException(String message)
	{
		super(message);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public InvalidPluginException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public InvalidPluginException(Throwable cause)
	{
		super(cause);
	}
}
