package gov.va.med.hds.cd.mum;

/**
 * Thrown for version text that can't be read, or an unknown version match condition.
 */
public class VersionFormatException extends IllegalArgumentException
{
	/**
	 * @param message the reason
	 */
	public VersionFormatException(String message)
	{
		super(message);
	}
}
