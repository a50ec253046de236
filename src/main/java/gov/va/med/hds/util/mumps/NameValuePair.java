package gov.va.med.hds.util.mumps;

/**
 * A "name=value" line as M returns it, split at the first "=". Text without "=" is all name, with
 * an empty value.
 */
public class NameValuePair
{
	private String left;
	private String right;

	/**
	 * @param text a line of the form left=right
	 */
	public NameValuePair(String text)
	{
		int i = text.indexOf('=');
		if (i < 0)
		{
			left = text;
			right = "";
		}
		else
		{
			left = text.substring(0, i);
			right = text.substring(i + 1);
		}
	}

	/**
	 * @return the text before the first "="
	 */
	public String getLeft()
	{
		return left;
	}

	/**
	 * @return the text after the first "=" ("" if there is none)
	 */
	public String getRight()
	{
		return right;
	}

	/**
	 * @return left=right
	 */
	public String toString()
	{
		return left + "=" + right;
	}
}
