/*
 * Checked exception for bad menu paths; the two-argument form appends the path directly to the
 * message.
 */
package gov.va.med.hds.cd.prism.menu.internal;

public class InvalidMenuPathException extends Exception
{
	public InvalidMenuPathException(String path)
	{
		super("The specified menu path is invalid: \"" + path + "\"");
	}

	public InvalidMenuPathException(String message, String path)
	{
		super(message + path);
	}
}
