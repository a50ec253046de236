/*
 * Checks how caret-delimited M pieces are read and replaced, how FileMan date strings become Java
 * dates, and that CDATA markers can be hidden and brought back.
 */
package gov.va.med.hds.util.mumps;

import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.TestCase;

/**
 * M pieces and FileMan dates as the DAOs read server replies.
 */
public class StringUtilTest extends TestCase
{
	public void testPieceAndSetPiece()
	{
		String s = "A^B^^D";
		// Pieces are numbered from 1; an empty piece and a piece past the end both read as "".
		assertEquals("B", StringUtil.piece(s, '^', 2));
		assertEquals("", StringUtil.piece(s, '^', 3));
		assertEquals("", StringUtil.piece(s, '^', 9));
		// The four-argument form returns pieces 2 through 4 joined by their separators.
		assertEquals("B^^D", StringUtil.piece(s, '^', 2, StringUtil.length(s, '^')));
		assertEquals(4, StringUtil.length(s, '^'));
		assertEquals(4, StringUtil.split(s, '^').length);
		assertEquals("A^X^^D", StringUtil.setPiece(s, '^', 2, "X"));
		assertEquals("T-1:T", StringUtil.setPiece("3030408:T", ':', 1, "T-1"));
		// Setting piece 3 of the one-piece "a" pads the string with empty pieces, giving "a^^x".
		assertEquals("a^^x", StringUtil.setPiece("a", '^', 3, "x"));
	}

	public void testFileManDates()
	{
		Calendar cal = new GregorianCalendar();
		// FileMan year 303 plus 1700 gives 2003, then month 04 and day 08; ".115637" gives
		// 11:56:37.
		cal.setTime(StringUtil.fmDateToDate("3030408.115637"));
		assertEquals(2003, cal.get(Calendar.YEAR));
		assertEquals(Calendar.APRIL, cal.get(Calendar.MONTH));
		assertEquals(8, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(11, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(56, cal.get(Calendar.MINUTE));
		assertEquals(37, cal.get(Calendar.SECOND));
		// Year 250 gives 1950, and the single time digit ".1" counts tens of hours, so the hour is
		// 10.
		cal.setTime(StringUtil.fmDateToDate("2500203.1"));
		assertEquals(1950, cal.get(Calendar.YEAR));
		assertEquals(10, cal.get(Calendar.HOUR_OF_DAY));
		try
		{
			StringUtil.fmDateToDate("T-1");
			fail("not a FileMan date");
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	public void testCDATATagsRoundTrip()
	{
		// an XML reply that already holds escaped markers is stored in a cache file's CDATA
		String reply = "<a><![CDATA[x]]></a><b>]]&gt; &lt;![CDATA[ &amp; &</b>";
		// The reply already holds escaped forms of the markers, so the round trip shows that
		// restoring leaves those forms as they were.
		String safe = StringUtil.replaceCDATATags(reply);
		assertEquals(-1, safe.indexOf("]]>"));
		assertEquals(-1, safe.indexOf("<![CDATA["));
		assertEquals(reply, StringUtil.restoreCDATATags(safe));
	}
}
