package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.util.CalendarMath;

import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;

/**
 *  A list model that presents a single month as a list of dates.
 *  You simply set the date that the model should start at via
 *  <code>setStartDate</code> and then get list access to the
 *  contents of that specific month.  All interaction with elements
 *  of the list are <code>Calendar</code> objects.
 *
 *
 */
public class MonthListModel extends AbstractListModel {

    private Calendar startDate; // the date to start our month at.
    private Calendar days[]; // the days of the month.

    /**
     *  Constructs a month list model starting from
     *  the current month.
     */
    public MonthListModel(){
	// Starts from the current moment in the default time zone and locale.
	this(Calendar.getInstance());
    }

    /**
     *  Constructs a month list model starting from
     *  the given date
     *@param startDate should we get a month from.
     */
    public MonthListModel(java.util.Date startDate){
	setStartDate(startDate);
    }

    /**
     *  Constructs a month list model starting from
     *  the given date
     *@param startDate should we get a month from.
     */
    public MonthListModel(Calendar startDate){
	setStartDate(startDate);
    }

    /** Sets the date used to generate our contents.
     *  Uses this date to setup our list.
     *@param startDate the date to get the month from
     */
    public void setStartDate(Date startDate){
	Calendar d = Calendar.getInstance();
	d.setTime(startDate);
	setStartDate(d);
    }

    /** Sets the date used to generate our contents.
     *  Uses this date to setup our list.
     *@param startDate the date to get the month from
     */
    public void setStartDate(Calendar startDate){
	// A date in the month already shown is ignored and startDate keeps its earlier day and time.
	// Only a change of month rebuilds the list.
	if ((this.startDate != null) && (this.startDate != startDate) && isInMonth(startDate))
	    return;
	this.startDate = startDate;
	refreshDays();
    }

    /** Returns the current date
     *@return the startDate
     */
    public Calendar getStartDate(){
	return this.startDate;
    }

    /**
     *
     *@param index Location in the date list
     *@return The requested date object
     *@see java.util.Calendar
     */
    public Object getElementAt(int index) {
	if (index < 0 || index >= days.length)
	    throw new IndexOutOfBoundsException();
	return days[index];
    }

    /** Gets number of days in this month.
     *@return the size
     */
    public int getSize() {
	if (days == null)
	    return 0;
	return days.length;
    }

    /**
     *  Refreshes the contents of our list of days
     */
    private void refreshDays(){
	if ((days != null) && (days.length > 0) && isInMonth(days[0]))
	    return;
	int oldSize = getSize();
	// The array is replaced before the size events fire, so getSize() already reports the new
	// length. For example, going from 31 to 28 days removes indices 28 to 30.
	days = new Calendar[getDaysInMonth()];
	if (oldSize < getSize())
	    fireIntervalAdded(this, oldSize, getSize()-1);
	else if (oldSize > getSize())
	    fireIntervalRemoved(this, getSize(), oldSize-1);
	for (int day = 1; day <= getDaysInMonth(); day++){
	    // Each entry clones startDate and changes only the day, so it keeps startDate's time of
	    // day, zone and other fields.
	    Calendar c = (Calendar)startDate.clone();
	    c.set(Calendar.DAY_OF_MONTH, day);
	    days[day-1] = c;
	}
	// A full-range change follows, because every index now holds a date from the new month.
	fireContentsChanged(this, 0, getSize()-1);
    }

    /**
     *  Gets the number of days in the month we are showing
     *@return number of days.
     */
    private int getDaysInMonth(){
	// The actual maximum follows the year, so February gives 28 or 29.
	return startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     *  Returns true if the given calendar is in the first
     *  days month, otherwise returns false.
     * @param c calendar to check
     * @return true if in the first days month
     */
    private boolean isInMonth(Calendar c){
	return CalendarMath.isSameMonth(startDate, c);
    }

}
