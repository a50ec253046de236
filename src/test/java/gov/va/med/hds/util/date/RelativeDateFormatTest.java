package gov.va.med.hds.util.date;

import java.text.ParseException;

import junit.framework.TestCase;

/**
 * Relative dates as the preference editors show and read them: T, T+n, T-n.
 */
public class RelativeDateFormatTest extends TestCase
{
	public void testFormatsAndParsesOffsets() throws ParseException
	{
		RelativeDateFormat format = new RelativeDateFormat();
		assertEquals("T", format.format(0));
		assertEquals("T+3", format.format(3));
		assertEquals("T-3", format.format(-3));
		assertEquals(0, format.parse("now").intValue());
		assertEquals(7, format.parse("t+7").intValue());
		assertEquals(-2, format.parse("T-2").intValue());
		assertEquals(5, format.parse("5").intValue());
	}
}
