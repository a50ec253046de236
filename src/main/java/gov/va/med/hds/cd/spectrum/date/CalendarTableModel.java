package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.util.CalendarMath;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * TableModel implementation that supports the display of a month. Mostly used
 * internally by CalendarTable.
 * </p>
 * 
 */
public class CalendarTableModel extends AbstractTableModel
{

    /**
     * Six rows of seven cover any month. A 31-day month starting in the last column needs 6 + 31 =
     * 37 cells, more than the 35 of five rows.
     */
    private static final int CALENDAR_ROWS = 6;
    private static final int CALENDAR_COLUMNS = 7;
    /**
     * Shared by all instances and filled only once, from the default calendar and locale at that
     * moment.
     */
    private static String[] columnHeaders;

    /**
     * Any calendar within the month to display
     */
    private Calendar anchorDate;

    /**
     * Current month
     */
    private ListModel monthModel;

    /**
     * Previous month
     */
    private ListModel previousMonthModel;

    /**
     * Next month
     */
    private ListModel nextMonthModel;

    /**
     * Listener used to detect when the month changes
     */
    private ListDataListener monthChangeListener =
        new MonthChangeListener ();

    /**
     * Constructs a CalendarTableModel with the specified anchor date.
     */
    public CalendarTableModel (Calendar anchorDate)
    {
        setAnchorDate (anchorDate);
    }

    /**
     * Sets the anchor date and updates the table accordingly
     * 
     * @param anchorDate Any calendar within the month to display
     */
    public void setAnchorDate (Calendar anchorDate)
    {
        Calendar oldAnchor = this.anchorDate;
        // Stored as a copy, so later changes to the caller's Calendar don't move the view.
        this.anchorDate = (Calendar)anchorDate.clone ();
        // The month models are rebuilt only when the month changes. A new day in the same month
        // just replaces the anchor. On the first call oldAnchor is null.
        if (! CalendarMath.isSameMonth (oldAnchor, anchorDate))
        {
            setMonthModel (new MonthListModel (anchorDate));
        }
    }

    /**
     * Returns the calendar specifying the month to display
     * 
     * @return the calendar cloned from the anchor date
     */
    public Calendar getAnchorDate ()
    {
        return anchorDate;
    }

    /**
     * Creates and stores a list model for the next month
     */
    private void configureNextMonthModel ()
    {
        // getLastDayOfMonth returns a copy, so adding a day leaves the month model untouched. For
        // example, January 31 plus one day gives February 1.
        Calendar firstDayOfNextMonth = getLastDayOfMonth ();
        firstDayOfNextMonth.add (Calendar.DATE, 1);
        nextMonthModel = new MonthListModel (firstDayOfNextMonth);
    }

    /**
     * Creates and stores a list model for the previous month
     */
    private void configurePreviousMonthModel ()
    {
        Calendar lastDayOfPreviousMonth = getFirstDayOfMonth ();
        // For example, March 1 minus one day gives the last day of February, the 28th or 29th.
        lastDayOfPreviousMonth.add (Calendar.DATE, -1);
        previousMonthModel = new MonthListModel (lastDayOfPreviousMonth);
    }

    /**
     * Sets specified list model as the month to be displayed
     */
    private void setMonthModel (ListModel monthModel)
    {
        //Stop listening to old model
        if (this.monthModel != null) this.monthModel
            .removeListDataListener (monthChangeListener);

        //Switch
        this.monthModel = monthModel;
        // Changes inside the new model refresh the whole table through MonthChangeListener.
        this.monthModel.addListDataListener (monthChangeListener);

        //Reconfigure neighbor models
        configurePreviousMonthModel ();
        // Both neighbor models are derived from the new month model, so they must be built after
        // the switch above.
        configureNextMonthModel ();
        // Headers are filled only on the first call. They must exist before a table asks for
        // column names.
        configureColumnHeaders ();
        fireTableDataChanged ();
    }

    /**
     * Returns the ListModel containing the displayed month
     */
    private ListModel getMonthModel ()
    {
        return monthModel;
    }

    /**
     * @see TableModel#getRowCount()
     */
    public int getRowCount ()
    {
        return CALENDAR_ROWS;
    }

    /**
     * @see TableModel#getColumnCount()
     */
    public int getColumnCount ()
    {
        return CALENDAR_COLUMNS;
    }

    /**
     * @see TableModel#getColumnName(int)
     */
    public String getColumnName (int columnIndex)
    {
        return columnHeaders[columnIndex];
    }

    /**
     * @see TableModel#getColumnClass(int)
     */
    public Class getColumnClass (int columnIndex)
    {
        return Calendar.class;
    }

    /**
     * @see TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable (int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * @see TableModel#getValueAt(int, int)
     */
    public Object getValueAt (int rowIndex, int columnIndex)
    {
        // Cells are numbered row by row from 0 to 41. For example, for a 30-day month starting at
        // position 3, cells 0-2 come from the previous month, 3-32 from this one and 33-41 from
        // the next.
        int index = getArrayIndex (rowIndex, columnIndex);

        //If within the current month
        if (isInCurrentMonth (index))
        {
            return monthModel.getElementAt (getModelIndex (index));
        }

        //If within the previous month
        else if (isInPreviousMonth (index))
        {
            // For example, with 31 days in the previous month and start position 3, cells 0, 1 and
            // 2 map to indices 28, 29 and 30, its last three days.
            return previousMonthModel.getElementAt (getPreviousMonthIndex (
                index));
        }

        //If within the next month
        else if (isInNextMonth (index))
        {
            // For example, with start position 3 and 30 days, cell 33 maps to index 0. The highest
            // index is 13, reached by a 28-day month starting at 0, which any next month contains.
            return nextMonthModel.getElementAt (getNextMonthIndex (index));
        }

        //Should not occur
        throw new ArrayIndexOutOfBoundsException ();
    }

    /**
     * Returns the row index for the given model index
     */
    private int getRowIndex (int modelIndex)
    {
        //Cell index = model index + month start index
        int arrayIndex = modelIndex + getMonthStartIndex ();

        //Row number = cell index / columns
        return arrayIndex / CALENDAR_COLUMNS;
    }

    /**
     * Returns the column index for the given model index
     */
    private int getColumnIndex (int modelIndex)
    {
        //Day index = model index + month start index
        int arrayIndex = modelIndex + getMonthStartIndex ();

        //Column number = cell index % columns
        return arrayIndex % CALENDAR_COLUMNS;
    }

    /**
     * Returns true if the given row index, column index combination contains
     * today's date
     */
    private boolean isToday (int rowIndex, int columnIndex)
    {
        return CalendarMath.isSameDate (Calendar.getInstance (), 
            (Calendar)getValueAt (rowIndex, columnIndex));
    }

    /**
     * Returns true if the given row and column index correspond to a date in
     * the currently visible month
     */
    private boolean isInCurrentMonth (int rowIndex, int columnIndex)
    {
        return isInCurrentMonth (getArrayIndex (rowIndex, columnIndex));
    }

    /**
     * Returns true if the given row and column index correspond to a date in
     * the previous month shown before the current month
     */
    private boolean isInPreviousMonth (int rowIndex, int columnIndex)
    {
        return isInPreviousMonth (getArrayIndex (rowIndex, columnIndex));
    }

    /**
     * Returns true if the given row and column index correspond to a date in
     * the following month shown following the current month
     */
    private boolean isInNextMonth (int rowIndex, int columnIndex)
    {
        return isInNextMonth (getArrayIndex (rowIndex, columnIndex));
    }

    /**
     * Returns true if the given array index is within the currently shown
     * month.
     */
    private boolean isInCurrentMonth (int arrayIndex)
    {
        return (arrayIndex >= getMonthStartIndex () && arrayIndex < 
        getMonthStartIndex () + getDaysInMonth ());
    }

    /**
     * Returns true if the given array index is within the previous month shown
     * before the current month.
     */
    private boolean isInPreviousMonth (int arrayIndex)
    {
        return (arrayIndex >= 0 && arrayIndex < getMonthStartIndex ());
    }

    /**
     * Returns true if the given array index is within the next month shown
     * after the current month.
     */
    private boolean isInNextMonth (int arrayIndex)
    {
        return (arrayIndex >= getMonthStartIndex () + getDaysInMonth () && 
            arrayIndex < CALENDAR_ROWS * CALENDAR_COLUMNS);
    }

    /**
     * Loads the locale's abbreviated day names (Mon., Tue., etc.) into an
     * array.
     */
    private void configureColumnHeaders ()
    {
        if (columnHeaders == null)
        {
            columnHeaders = new String[CALENDAR_COLUMNS];

            Calendar c = Calendar.getInstance ();
            int firstDayOfWeek = c.getFirstDayOfWeek ();

            //Get first day of week to display in table
            c.set (Calendar.DATE, 1);
            // Rolling DATE wraps within the month instead of moving into the next one. The first
            // day of week falls on one of days 1 to 7, so the loop ends within seven steps.
            while (c.get (Calendar.DAY_OF_WEEK) != firstDayOfWeek)
            {
                c.roll (Calendar.DATE, 1);
            }

            // "EEE" gives the abbreviated weekday name in the default locale.
            SimpleDateFormat formatter = new SimpleDateFormat ("EEE");

            //Load the column headers in order
            for (int i = 0; i < CALENDAR_COLUMNS; i++)
            {
                columnHeaders[i] = formatter.format (c.getTime ());
                // Starting no later than day 7, the six further rolls stay inside the month, so
                // the seven names come out in week order.
                c.roll (Calendar.DATE, 1);
            }
        }
    }

    /**
     * Maps a row index, column index pair to a single array index for easier
     * manipulation
     */
    private int getArrayIndex (int rowIndex, int columnIndex)
    {
        // For example, row 2, column 3 gives 2 * 7 + 3 = 17.
        return rowIndex * CALENDAR_COLUMNS + columnIndex;
    }

    /**
     * Maps a row, column index to a model index
     */
    private int getModelIndex (int row, int col)
    {
        return getModelIndex (getArrayIndex (row, col));
    }

    /**
     * Maps an array index to a list model index
     */
    private int getModelIndex (int arrayIndex)
    {
        //Model index = array index - month start index
        int modelIndex = arrayIndex - getMonthStartIndex ();

        //If index is before the current month's first day, return -1
        if (modelIndex < 0)
        {
            // -1 marks a cell outside the current month. getValueAt asks only for cells inside it.
            return -1;
        }

        //If index is after the current month's last day, return -1
        if (modelIndex >= getMonthModel ().getSize ())
        {
            return -1;
        }

        return modelIndex;
    }

    /**
     * Maps an array index into a list model index for the next month's first
     * day
     */
    private int getNextMonthIndex (int index)
    {
        //Model index = array index - (month start index + days in month)
        return index - (getMonthStartIndex () + getDaysInMonth ());
    }

    /**
     * Maps an array index into a list model index for the previous month's
     * last day
     */
    private int getPreviousMonthIndex (int index)
    {
        //Shift index by difference between days in previous month and weekday
        // of current month's starting position
        return previousMonthModel.getSize () - getMonthStartIndex () + 
            index;
    }

    /**
     * Returns the position in the table where the month starts
     */
    private int getMonthStartIndex ()
    {
        return getFirstWeekDayOfMonth ();
    }

    /**
     * Returns the number of days in the current month
     */
    private int getDaysInMonth ()
    {
        // Assumes the month model holds one element per day, so its size is the number of days.
        return monthModel.getSize ();
    }

    /**
     * Returns the zero-based index of the day on which the first day of the
     * month falls in its week. The index is relative to the first day of
     * week, meaning that the "first" week day may not actually be Sunday. The
     * {@link Calendar#getFirstDayOfWeek() getFirstDayOfWeek} method defines
     * what is considered the first day of the week.
     * 
     * @return the day on which the first day of the month falls in its week
     * @see Calendar#getFirstDayOfWeek()
     */
    private int getFirstWeekDayOfMonth ()
    {
        // Positions follow the first day of week of the month's own Calendar, while the headers
        // use the default Calendar. Both must agree for days to sit under the right header.
        Calendar firstDayOfMonth = getFirstDayOfMonth ();
        // For example, with Monday (2) as first day of week and a month starting on Sunday (1), 1
        // - 2 = -1, plus 7 gives 6, the last column. The result always lies from 0 to 6.
        int firstWeekDayOfMonth = firstDayOfMonth.get (Calendar.DAY_OF_WEEK) - 
            firstDayOfMonth.getFirstDayOfWeek ();
        if (firstWeekDayOfMonth < 0)
            firstWeekDayOfMonth += 7;
        return firstWeekDayOfMonth;
    }

    /**
     * Returns the first day of the month being displayed
     */
    private Calendar getFirstDayOfMonth ()
    {
        // Returns a copy because callers add days to it. Element 0 is taken as the first day of
        // the month.
        return (Calendar) ((Calendar)monthModel.getElementAt (0)).clone ();
    }

    /**
     * Returns the last day of the month being displayed
     */
    private Calendar getLastDayOfMonth ()
    {
        // The last element is taken as the last day of the month, and a copy is returned for the
        // same reason as above.
        return (Calendar)((Calendar) monthModel
            .getElementAt (monthModel.getSize () - 1)).clone ();
    }

    /**
     * Used to detect changes in the month being displayed
     * 
     */
    private class MonthChangeListener implements ListDataListener
    {

        public void intervalAdded (ListDataEvent e)
        {
            // Row and column counts never change, so any change in the month is reported as a full
            // data change.
            fireTableDataChanged ();
        }

        public void intervalRemoved (ListDataEvent e)
        {
            fireTableDataChanged ();
        }

        public void contentsChanged (ListDataEvent e)
        {
            fireTableDataChanged ();
        }

    }

}
