/*
 * Formats day offsets as relative dates, 0 as "T", 5 as "T+5" and -3 as "T-3", and parses them
 * back, reading "T" or "NOW" as 0 and text not starting with T as a plain number.
 */
package gov.va.med.hds.util.date;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;

public class RelativeDateFormat extends DecimalFormat
{
	private DecimalFormat plainNumber = new DecimalFormat();

	public RelativeDateFormat()
	{
		super("'T+'#;'T'-#");
	}

	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
	{
		// The positive subpattern alone would give "T+0" here.
		if (number == 0)
		{
			pos.setBeginIndex(0);
			pos.setEndIndex(1);
			return toAppendTo.append("T");
		}
		return super.format(number,toAppendTo,pos);
	}

	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
	{
		if (number == 0)
		{
			pos.setBeginIndex(0);
			pos.setEndIndex(1);
			return toAppendTo.append("T");
		}
		return super.format(number,toAppendTo,pos);
	}

	public Number parse(String text, ParsePosition parsePosition)
	{
		int start = parsePosition.getIndex();
		// Uppercasing lets "t" match; cmp is the remaining text from the parse position.
		text = text.toUpperCase();
		String cmp = text.substring(start);

		if ("T".equals(cmp) || "NOW".equalsIgnoreCase(cmp))
		{
			parsePosition.setIndex(start+cmp.length());
			return new Integer(0);
		}

		if (cmp.length() == 0)
		{
			// Returns null with the index unmoved, which marks a failed parse.
			return null;
		}

		if (cmp.charAt(0) != 'T')
		{
			return plainNumber.parse(text,parsePosition);
		}

		return super.parse(text,parsePosition);
	}
}
