package gov.va.med.hds.util.date;

import gov.va.med.hds.util.mumps.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Builds display text and T plus or minus n day offsets relative to a reference date.
 */
public class RelativeDate
{
	/**
	 * Return a String representing the human readable display of a date range.
	 * @param referenceDate the date the relative dates are computed from
	 * @param relativeDateRange Format TR:TR+nn where TR - A relative date, or a Y year/quarter specification
	 * @return String
	 */
	public static String getDateRangeDisplayText(Date referenceDate, String relativeDateRange)
	{
		StringBuffer result = new StringBuffer("");

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
							
		GregorianCalendar calendar_ = new GregorianCalendar();
		calendar_.setTime(referenceDate);

		// At most one fixed range matches; a non-empty result skips the parsed branches below.
		if (relativeDateRange.compareTo(":") == 0)
		{
			result.append("any date");
		}
		
		if (relativeDateRange.compareTo("T:T") == 0)
		{
			result.append("during Today");		
		}		

		if (relativeDateRange.compareTo("T-1:T") == 0)
		{
			result.append("during the Past 24 Hours");		
		}		

		if (relativeDateRange.compareTo("T-7:T") == 0)
		{
			result.append("during the Past Week");
		}		

		if (relativeDateRange.compareTo("T-30:T") == 0)
		{
			result.append("during the Past Month");
		}		

		if (relativeDateRange.compareTo("YFQ") == 0)
		{
			result.append("during the Current Quarter");
		}
		
		if (relativeDateRange.compareTo("YF") == 0)
		{
			result.append("during the Current Year");
		}		
		
		// in form Y+"F"+-n+Q+1, where "F" notation is missing for calendar year.
		// if year contains 'F' notation it is fiscal year
		if (result.length() < 1 && relativeDateRange.startsWith("Y"))
		{
			result.append("during ");
			String quarter = StringUtil.piece(relativeDateRange, 'Q', 2);

			// Quarter text other than 1 to 4 adds no quarter words.
			if (quarter.compareTo("1") == 0)
				result.append("1st Quarter ");
			else
				if (quarter.compareTo("2") == 0)
					result.append("2nd Quarter ");
			else
				if (quarter.compareTo("3") == 0)
					result.append("3rd Quarter ");
			else
				if (quarter.compareTo("4") == 0)
					result.append("4th Quarter ");

			String yearType = null;

			if (relativeDateRange.startsWith("YF"))
			   yearType = "FY ";
			else
			   yearType = "";

			// parse out offset
			String yearPart = StringUtil.piece(relativeDateRange, 'Q', 1);
			String offsetText = null;
			// For a year part such as YF-1 the offset text is -1; a bare Y or YF means offset 0.
			if(yearPart.length()>2)
			{
				offsetText = yearPart.substring(2);
			}
			else
			{
				offsetText = "0";
			}
			// A non-numeric offset throws NumberFormatException.
			int offset = Integer.parseInt(offsetText.replaceAll("\\+",""));
			
			// determine what year we are in
			int currentMonth = calendar_.get(Calendar.MONTH);
			int currentYear = calendar_.get(Calendar.YEAR);

			// Calendar.MONTH is zero-based, so values above 8 are October through December.
			if (relativeDateRange.startsWith("YF") && currentMonth > 8)
			{
				// October through December count toward the next fiscal year.
				currentYear = currentYear + 1;
			}

			result.append(yearType);
			// With a November reference date, YF+1 shows FY two years past the calendar year.
			result.append(Integer.toString(currentYear + offset));
		}

		// assume in the form start:end with relative dates such as T-n:T+n
		if (result.length() < 1 && relativeDateRange.indexOf(':') > -1 )
		{
			// Either side may be empty for an open-ended range; a lone colon was handled above.
			String leftDate = StringUtil.piece(relativeDateRange, ':', 1);
			String rightDate = StringUtil.piece(relativeDateRange, ':', 2);

			if (leftDate.length() > 0)
			{
				result.append("from ");
				result.append(dateFormat.format(RelativeDate.getRelativeToDate(referenceDate, leftDate)));
			}

			if (rightDate.length() > 0)
			{
				if (result.length() > 0)
					result.append(" ");

				result.append("through ");
				result.append(dateFormat.format(RelativeDate.getRelativeToDate(referenceDate, rightDate)));
			}
		}

		return result.toString();
	}

/**
 * Returns a T+nn string for the input date that is relative to
 * the reference date.
**/
	public static String getRelativeDateString(Date referenceDate, Date inputDate)
	{
		if (inputDate == null)
			return "";

		String result = "T";
		GregorianCalendar cal = new GregorianCalendar();

		cal.setTime(referenceDate);
		int curYear = cal.get(Calendar.YEAR);
		int curDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

		// Make the date the input date
		cal.setTime(inputDate);
		int inputYear = cal.get(Calendar.YEAR);
		int inputDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

		int diff = 0;

		// Differences count calendar days by day of year, ignoring time of day.
		if (inputYear == curYear)
		{
			diff = inputDayOfYear - curDayOfYear;
		}
		else if (inputYear > curYear)
		{
			// We will set the current date to the max day of the current year
			// Add this to the input date day of year.  Add any year between these years as
			// days.
			cal.setTime(referenceDate);
			cal.set(GregorianCalendar.MONTH, GregorianCalendar.DECEMBER);
			cal.set(GregorianCalendar.DATE, 31);
			int dayOfYear = cal.get(GregorianCalendar.DAY_OF_YEAR);

			// Reference day 360 of a 365-day year and input day 5 of the next year give 365 - 360
			// + 5 = 10, so T+10.
			diff = dayOfYear - curDayOfYear + inputDayOfYear; 
			if (inputYear - curYear > 1)
			{
				// Whole years in between add 365 or 366 days each.
				for (int i=(curYear + 1);i<inputYear;i++)
				{
					diff = diff + getNumberOfDaysInYear(i);
				}
			}
		}
		else // inputYear < curYear
		{
			// Process just like the inverse of the above and negate the diff
			cal.setTime(inputDate);
			cal.set(GregorianCalendar.MONTH, GregorianCalendar.DECEMBER);
			cal.set(GregorianCalendar.DATE, 31);
			int dayOfYear = cal.get(GregorianCalendar.DAY_OF_YEAR);

			diff = dayOfYear - inputDayOfYear + curDayOfYear;
			if (curYear - inputYear > 1)
			{
				for (int i=(inputYear + 1);i<curYear;i++)
				{
					diff = diff + getNumberOfDaysInYear(i);
				}

			}
			diff = diff * -1;
		}

		// append the signed day offset
		if (diff != 0)
		{
			result = result + (diff < 0 ? "-" : "+");
			result = result + Integer.toString(Math.abs(diff));
		}

		return result;
	}

	/**
	* Utility method to get the number of days in a year
	* @return int number of days in the year specified
	**/
	public static int getNumberOfDaysInYear(int i)
	{
		// The day of year of December 31 equals the year's length, 365 or 366.
		GregorianCalendar cal = new GregorianCalendar(i,GregorianCalendar.DECEMBER, 31);
		int result = cal.get(GregorianCalendar.DAY_OF_YEAR);

		return result;
	}

    /**
	 * Converts the MUMPS specific RelativeDate content into
	 * a true dateTime value and returns it.
     * @return Date a date object compute from relative date string format.
	 */
	public static Date getRelativeToDate(Date referenceDate, String relativeDate)
	{
		// For T or a zero offset the same Date object is returned.
		Date result = referenceDate;

		if (relativeDate.equals("T"))
			return result;

		String value = StringUtil.piece(relativeDate, 'T', 2);
		int increment = 0;

		// For T+5 the increment is 5; for T-3 it is -3.
		if (value.charAt(0) == '+')
			increment = Integer.parseInt(value.substring(1));
		else
			increment = Integer.parseInt(value);

		if (increment != 0)
		{
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(result);
			// Adding to DATE rolls over month and year boundaries.
			calendar.add(GregorianCalendar.DATE, increment);
			result = calendar.getTime();
		}

		return result;
	}
}
