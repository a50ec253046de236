package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Thrown when the configuration file or the settings are not valid.
 */
public class InvalidConfigurationException extends MUMException
{
	public InvalidConfigurationException()
	{
		super();
	}

	/**
	 * @param message the reason
	 */
	public InvalidConfigurationException(String message)
	{
		super(message);
	}

	/**
	 * @param message the reason
	 * @param cause the failure behind this one
	 */
	public InvalidConfigurationException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * @param cause the failure behind this one
	 */
	public InvalidConfigurationException(Throwable cause)
	{
		super(cause);
	}
}
