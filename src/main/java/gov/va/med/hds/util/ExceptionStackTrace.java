package gov.va.med.hds.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns the stack trace of a throwable into text, for logs and dialogs.
 */
public class ExceptionStackTrace
{
	private ExceptionStackTrace()
	{
	}

	/**
	 * Returns the stack trace of a throwable (with its causes) as printed by printStackTrace.
	 * @param t the throwable; null gives an empty string
	 * @return the stack trace text
	 */
	public static String getStackTrace(Throwable t)
	{
		if (t == null)
		{
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
