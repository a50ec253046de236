/*
 * Parses dates in its own pattern, by default "MMM dd, yyyy", and falls back to the default
 * locale's LONG, MEDIUM, SHORT and FULL date styles in that order; formatting uses only the
 * primary pattern, and setLenient updates all five.
 */
package gov.va.med.hds.util.date;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlexibleDateFormat extends SimpleDateFormat
{
	private static final String DEFAULT_FORMAT = "MMM dd, yyyy";
	private DateFormat[] extraFormats = new DateFormat[4];

	public FlexibleDateFormat()
	{
		this(DEFAULT_FORMAT);
		// Only this constructor makes parsing strict; the pattern constructor keeps the inherited
		// leniency.
		setLenient(false);
	}

	public FlexibleDateFormat(String pattern)
	{
		super(pattern);
		extraFormats[0] = DateFormat.getDateInstance(DateFormat.LONG);
		extraFormats[1] = DateFormat.getDateInstance(DateFormat.MEDIUM);
		extraFormats[2] = DateFormat.getDateInstance(DateFormat.SHORT);
		extraFormats[3] = DateFormat.getDateInstance(DateFormat.FULL);
	}

	// Tries the primary pattern first, then each of the locale's standard date formats
	public Date parse(String text, ParsePosition pos)
	{
		Date result = super.parse(text,pos);

		if (result != null)
			return result;

		for (int i=0;i<extraFormats.length;i++)
		{
			// A failed parse leaves pos at its starting index, so each fallback reads from the
			// same offset.
			result = extraFormats[i].parse(text,pos);
			if (result != null)
				return result;
		}

		return null;

	}

	public void setLenient(boolean b)
	{
		super.setLenient(b);
		for (int i=0;i<extraFormats.length;i++)
			extraFormats[i].setLenient(b);
	}
}
