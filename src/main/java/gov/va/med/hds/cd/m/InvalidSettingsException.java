package gov.va.med.hds.cd.m;

/**
 * Thrown when the mumpsConnection settings are missing or invalid.
 */
public class InvalidSettingsException
	extends Exception
{
	/**
	 * @param message the description of the failure
	 */
	public InvalidSettingsException(String message)
	{
		super(message);
	}
}
