/*
 * Compares two Calendar objects field by field: the isSame* methods chain the single-field
 * is*Equal checks from era down to day of month, so each also needs every coarser field to match.
 * Every field check returns false if either calendar is null, so every composite check does as
 * well.
 */
package gov.va.med.hds.util;

import java.util.Calendar;

/*
 * Utility class for comparing calendar fields of two Calendar objects.
 */
public class CalendarMath
{
	/**
	 * ERA is checked because YEAR repeats across eras: 5 BC and AD 5 both have YEAR 5.
	 */
	public static boolean isSameDate(Calendar c1, Calendar c2)
	{
		return isEraEqual(c1,c2) && 
			   isYearEqual(c1,c2) && 
			   isMonthEqual(c1,c2) &&
  			   isDateEqual(c1,c2);
	}
	
	public static boolean isSameMonth(Calendar c1, Calendar c2)
	{
		return isEraEqual(c1,c2) && 
			   isYearEqual(c1,c2) && 
			   isMonthEqual(c1,c2);
	}
	
	public static boolean isSameYear(Calendar c1, Calendar c2)
	{
		return isEraEqual(c1,c2) &&
	   		   isYearEqual(c1,c2);
	}
	
	public static boolean isSameEra(Calendar c1, Calendar c2)
	{
		return isEraEqual(c1,c2);
	}
	
	/**
	 * Compares DAY_OF_WEEK, so any two Mondays match whatever their dates.
	 */
	public static boolean isDayEqual(Calendar c1, Calendar c2)
	{
		return c1 != null &&
			   c2 != null &&
			   c1.get(Calendar.DAY_OF_WEEK) == c2.get(Calendar.DAY_OF_WEEK);
	}
	
	public static boolean isDateEqual(Calendar c1, Calendar c2)
	{
		return c1 != null &&
		       c2 != null &&
		       c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
	}
	
	public static boolean isMonthEqual(Calendar c1, Calendar c2)
	{
		return c1 != null &&
			   c2 != null &&
			   c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
	}
	
	public static boolean isYearEqual(Calendar c1, Calendar c2)
	{
		return c1 != null &&
			   c2 != null &&
			   c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}
	
	public static boolean isEraEqual(Calendar c1, Calendar c2)
	{
		return c1 != null &&
			   c2 != null &&
			   c1.get(Calendar.ERA) == c2.get(Calendar.ERA);
	}
}
