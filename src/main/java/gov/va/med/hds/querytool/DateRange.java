package gov.va.med.hds.querytool;

import gov.va.med.hds.util.date.RelativeDate;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Date;

/**
 * Default implementation of IDateRange.
 *
 */
public class DateRange implements IDateRange, Comparable
{
	private Date fromDate;
	private Date toDate;
	private String otherDate;
	private Date referenceDate;
	private String range;
	/**
	 * Separates the from part and the to part of a range string.
	 */
	private final char sep = ':';

	/**
	 * Default constructor.  Need a reference date to anchor all relative dates.
	 */
	private DateRange()
	{
	}

	/**
	 * Standard constructor.
	 * @param referenceDate Date that relative calls will use as a marker.
	 * @param text Range text with from and to separated by ':', or a non-range date.
	 */
	public DateRange(Date referenceDate, String text)
	{
		// Must be set before init, because relative parts are resolved against it.
		this.referenceDate = referenceDate;
		init(text);
	}

	/**
	 * Parses the text as a range if it contains the separator, otherwise as a non-range date.
	 * @param text String to evaluate on.
	 */
	private void init(String text)
	{
		// Text containing ':' is a range. An empty side leaves that date as it was, null on a new
		// object. Null text throws NullPointerException.
		String s = null;
		if (text.indexOf(sep) > -1)
		{
			range = text;
			s = StringUtil.piece(text, sep, 1);
			if (s.length() > 0)
			{
				fromDate = RelativeDate.getRelativeToDate(referenceDate, s);
			}
			s = StringUtil.piece(text, sep, 2);
			if (s.length() > 0)
			{
				toDate = RelativeDate.getRelativeToDate(referenceDate, s);
			}
			otherDate = null;
		} else
		{
			otherDate = text;
			fromDate = null;
			toDate = null;
			range = null;
		}

	}

	/**
	 * Sets range into object.
	 * @param from Start date.
	 * @param to End date.
	 */
	public void setConcreteRange(Date from, Date to)
	{
		fromDate = from;
		toDate = to;
		range = this.toString();
		otherDate = null;
	}

	/**
	 * Sets range into object.
	 * @param text Range as string.
	 */
	public void setRange(String text)
	{
		init(text);
	}

	/**
	 * Returns whether this object specifies a date range.
	 * If this returns false then {@link #toString} will return a string representation
	 * of a non-rangeable date starting date.
	 * @return Whether  represents a date range or not.
	 */
	public boolean isConcreteRange()
	{
		// range is non-null only in range mode; otherDate holds the text otherwise.
		return range != null;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		String result;
		if (isConcreteRange())
		{
			result =
				RelativeDate.getRelativeDateString(referenceDate, fromDate)
					+ sep
					+ RelativeDate.getRelativeDateString(referenceDate, toDate);
		} else
		{
			result = otherDate;
		}
		return result;
	}

	/**
	 * Gets the reference date that this range uses as a marker for all relative calls.
	 * @return Reference date.
	 */
	public Date getReferenceDate()
	{
		return referenceDate;
	}

	/**
	 * @see java.lang.Comparable#compareTo(Object)
	 */
	public int compareTo(Object o)
	{
		// Compares the text forms with the argument first, so sorting is descending by text, not
		// by date.
		return o.toString().compareTo(this.toString());
	}

}
