package gov.va.med.hds.util.mumps;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * String functions with the meaning M gives them: pieces are counted from 1, as by $PIECE and
 * $LENGTH, and dates come in FileMan form.
 */
public class StringUtil
{
	private static final String CDATA_START = "<![CDATA[";
	private static final String CDATA_END = "]]>";
	private static final String CDATA_START_SAFE = "&lt;![CDATA[";
	private static final String CDATA_END_SAFE = "]]&gt;";

	private StringUtil()
	{
	}

	/**
	 * $PIECE(s,delimiter,n): the n-th piece, "" if there is none.
	 * @param s the text (null counts as "")
	 * @param delimiter the piece delimiter
	 * @param n the piece number, from 1
	 * @return the piece
	 */
	public static String piece(String s, char delimiter, int n)
	{
		return piece(s, delimiter, n, n);
	}

	/**
	 * $PIECE(s,delimiter,from,to): pieces from..to with their delimiters between them.
	 * @param s the text (null counts as "")
	 * @param delimiter the piece delimiter
	 * @param from the first piece, from 1
	 * @param to the last piece
	 * @return the pieces, "" if there are none in that range
	 */
	public static String piece(String s, char delimiter, int from, int to)
	{
		if (s == null)
		{
			return "";
		}
		if (from < 1)
		{
			from = 1;
		}
		if (to < from)
		{
			return "";
		}
		int start = 0;
		for (int i = 1; i < from; i++)
		{
			start = s.indexOf(delimiter, start);
			if (start < 0)
			{
				return "";
			}
			start++;
		}
		int end = start - 1;
		for (int i = from; i <= to; i++)
		{
			end = s.indexOf(delimiter, end + 1);
			if (end < 0)
			{
				return s.substring(start);
			}
		}
		return s.substring(start, end);
	}

	/**
	 * SET $PIECE(s,delimiter,n)=value: replaces the n-th piece, adding delimiters when s has fewer
	 * pieces.
	 * @param s the text (null counts as "")
	 * @param delimiter the piece delimiter
	 * @param n the piece number, from 1; below 1 leaves s as it is
	 * @param value the new piece
	 * @return the changed text
	 */
	public static String setPiece(String s, char delimiter, int n, String value)
	{
		if (s == null)
		{
			s = "";
		}
		if (n < 1)
		{
			return s;
		}
		StringBuffer sb = new StringBuffer(s);
		for (int i = length(s, delimiter); i < n; i++)
		{
			sb.append(delimiter);
		}
		s = sb.toString();
		int start = 0;
		for (int i = 1; i < n; i++)
		{
			start = s.indexOf(delimiter, start) + 1;
		}
		int end = s.indexOf(delimiter, start);
		if (end < 0)
		{
			end = s.length();
		}
		return s.substring(0, start) + (value == null ? "" : value) + s.substring(end);
	}

	/**
	 * $LENGTH(s,delimiter): the number of pieces, that is the number of delimiters plus one.
	 * @param s the text (null counts as "")
	 * @param delimiter the piece delimiter
	 * @return the number of pieces
	 */
	public static int length(String s, char delimiter)
	{
		int count = 1;
		if (s != null)
		{
			for (int i = s.indexOf(delimiter); i >= 0; i = s.indexOf(delimiter, i + 1))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Splits the text into all its pieces, keeping empty ones (also at the end).
	 * @param s the text; null gives no pieces
	 * @param delimiter the piece delimiter
	 * @return the pieces, in order
	 */
	public static String[] split(String s, char delimiter)
	{
		if (s == null)
		{
			return new String[0];
		}
		List list = new ArrayList();
		int start = 0;
		for (int i = s.indexOf(delimiter); i >= 0; i = s.indexOf(delimiter, start))
		{
			list.add(s.substring(start, i));
			start = i + 1;
		}
		list.add(s.substring(start));
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Turns upper case M text into mixed case: each word starts with a capital and goes on in
	 * lower case ("SMITH,JOHN Q" gives "Smith,John Q"). Letters and digits make up words.
	 * @param s the text; null gives null
	 * @return the mixed case text
	 */
	public static String toMixedCase(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		boolean inWord = false;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			sb.append(inWord ? Character.toLowerCase(c) : Character.toUpperCase(c));
			inWord = Character.isLetterOrDigit(c);
		}
		return sb.toString();
	}

	/**
	 * Converts a FileMan date (YYYMMDD[.HHMMSS], YYY = year - 1700) into a Date in the local time
	 * zone. A month or day of 00 (imprecise date) counts as 1; missing time digits count as 0, so
	 * ".1" is 10:00.
	 * @param fmDate the FileMan date
	 * @return the date
	 * @throws IllegalArgumentException if the text is not a FileMan date
	 */
	public static Date fmDateToDate(String fmDate)
	{
		if (fmDate == null)
		{
			throw new IllegalArgumentException("No FileMan date");
		}
		String s = fmDate.trim();
		String time = "";
		int dot = s.indexOf('.');
		if (dot >= 0)
		{
			time = s.substring(dot + 1);
			s = s.substring(0, dot);
		}
		if (s.length() != 7 || time.length() > 6 || !isDigits(s) || !isDigits(time))
		{
			throw new IllegalArgumentException("Not a FileMan date: " + fmDate);
		}
		time = (time + "000000").substring(0, 6);
		int year = 1700 + Integer.parseInt(s.substring(0, 3));
		int month = Math.max(1, Integer.parseInt(s.substring(3, 5)));
		int day = Math.max(1, Integer.parseInt(s.substring(5, 7)));
		return new GregorianCalendar(year, month - 1, day,
			Integer.parseInt(time.substring(0, 2)),
			Integer.parseInt(time.substring(2, 4)),
			Integer.parseInt(time.substring(4, 6))).getTime();
	}

	private static boolean isDigits(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Makes text safe to put inside a CDATA section: CDATA start and end markers inside it are
	 * written as entities, and "&amp;" as "&amp;amp;" first, so that text which already holds
	 * such entities comes back unchanged. restoreCDATATags undoes it.
	 * @param s the text; null gives null
	 * @return the safe text
	 */
	public static String replaceCDATATags(String s)
	{
		return replace(replace(replace(s, "&", "&amp;"), CDATA_START, CDATA_START_SAFE), CDATA_END, CDATA_END_SAFE);
	}

	/**
	 * Undoes replaceCDATATags.
	 * @param s the safe text; null gives null
	 * @return the original text
	 */
	public static String restoreCDATATags(String s)
	{
		return replace(replace(replace(s, CDATA_START_SAFE, CDATA_START), CDATA_END_SAFE, CDATA_END), "&amp;", "&");
	}

	private static String replace(String s, String from, String to)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		for (int i = s.indexOf(from); i >= 0; i = s.indexOf(from, start))
		{
			sb.append(s.substring(start, i)).append(to);
			start = i + from.length();
		}
		return sb.append(s.substring(start)).toString();
	}

	/**
	 * Finds where two texts start to differ, ignoring case.
	 * @param a the first text
	 * @param b the second text
	 * @return the index of the first differing character (the shorter length if one text starts
	 *         the other), or -1 if they are equal
	 */
	public static int diffStartIgnoreCase(String a, String b)
	{
		int n = Math.min(a.length(), b.length());
		for (int i = 0; i < n; i++)
		{
			if (Character.toUpperCase(a.charAt(i)) != Character.toUpperCase(b.charAt(i))
				&& Character.toLowerCase(a.charAt(i)) != Character.toLowerCase(b.charAt(i)))
			{
				return i;
			}
		}
		return a.length() == b.length() ? -1 : n;
	}
}
