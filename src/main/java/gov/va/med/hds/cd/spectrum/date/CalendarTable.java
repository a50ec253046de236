package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.util.CalendarMath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>
 * Displays a table view of the a month. The end user can select a date in the
 * table.
 * </p>
 * 
 */
public class CalendarTable extends JTable
{

    /**
     * Date used to determine which cell is today
     */
    private Calendar today = Calendar.getInstance ();

    /**
     * Creates a CalendarTable and initializes the anchor date to the current
     * date.
     */
    public CalendarTable ()
    {
        this (Calendar.getInstance ());
    }

    /**
     * Creates a CalendarTable with the given Date as the anchor date
     */
    public CalendarTable (Calendar initialDate)
    {
        super (new CalendarTableModel (initialDate));
        // Columns must stay in model order because each column stands for a fixed weekday
        // position.
        getTableHeader ().setReorderingAllowed (false);
        // With auto resize off, the widths set by configureColumnSizes are kept.
        setAutoResizeMode (AUTO_RESIZE_OFF);
        configureColumnSizes ();
        setCellSelectionEnabled (true);
        // Single row plus single column selection allows only one cell at a time, which
        // getSelectedDate relies on.
        getSelectionModel ().setSelectionMode (
            ListSelectionModel.SINGLE_SELECTION);
        getColumnModel ().getSelectionModel ().setSelectionMode (
            ListSelectionModel.SINGLE_SELECTION);
        // The model reports Calendar for every column, so this renderer draws every cell.
        setDefaultRenderer (Calendar.class, new CalendarTableCellRenderer ());
    }

    /**
     * Specifies the month to display
     * 
     * @param anchorDate The month to display
     */
    public void setAnchorDate (Calendar anchorDate)
    {
        ((CalendarTableModel) getModel ()).setAnchorDate (anchorDate);
    }

    /**
     * Return the date of the month currently being displayed
     * 
     * @return the anchor date
     */
    public Calendar getAnchorDate ()
    {
        return ((CalendarTableModel) getModel ()).getAnchorDate ();
    }

    /**
     * Returns the currently selected date
     * 
     * @return the selected date or null if no cell is selected
     */
    public Calendar getSelectedDate ()
    {
        int row = getSelectedRow ();
        int col = getSelectedColumn ();
        if (row == -1 || col == -1) return null;

        // The selected cell may hold a day from the previous or next month shown around the anchor
        // month.
        return (Calendar)getValueAt (row, col);
    }

    /**
     * Sets the selected date
     * 
     * @param date date to select
     */
    public void setSelectedDate (Calendar date)
    {
        //Clear selection
        if (date == null)
        {
            clearSelection ();
            return;
        }

        Calendar first = (Calendar)getValueAt (0, 0);
        Calendar last = (Calendar)getValueAt (getRowCount () - 1, 
            getColumnCount () - 1);

        //If date not in the displayed month, then make it the anchor date
        if (! CalendarMath.isSameMonth (getAnchorDate (), date))
        {
            // Re-anchoring puts the date in the displayed month, so the search below finds it. A
            // date shown grayed from a neighboring month also moves the view to that month.
            setAnchorDate (date);
        }

        int[] indices = getSelectionIndices (date);
        setRowSelectionInterval (indices[0], indices[0]);
        setColumnSelectionInterval (indices[1], indices[1]);
    }

    /**
     * Used to find the row and column index of the displayed date
     * 
     * @param date date to search for
     * @return row and column at which thte date exists
     */
    private int[] getSelectionIndices (Calendar date)
    {
        int rowCount = getRowCount ();
        int columnCount = getColumnCount ();
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                if (CalendarMath.isSameDate ((Calendar)getValueAt (i, j), 
                    date))
                {
                    // Cells hold consecutive days, so a date matches at most one cell.
                    return new int[]{i, j};
                }
            }
        }

        //Should never get here
        return new int[] {-1, -1};
    }

    /**
     * Gives all columns the minimum column size need to support the column
     * header content
     */
    protected void configureColumnSizes ()
    {
        TableColumn column = null;
        int maxHeaderWidth = 0;
        for (int i = 0; i < getColumnCount (); i++)
        {
            column = getColumnModel ().getColumn (i);
            maxHeaderWidth = Math.max (maxHeaderWidth, getFontMetrics (getFont ())
                .stringWidth ((String) column.getHeaderValue ()));
        }
        for (int i = 0; i < getColumnCount (); i++)
        {
            column = getColumnModel ().getColumn (i);
            // All columns get the same width, the widest header plus 8 pixels. For example, a 24
            // pixel header gives 32.
            column.setMinWidth (maxHeaderWidth + 8);
            column.setPreferredWidth (maxHeaderWidth + 8);
        }
    }
    
    private Calendar getToday()
    {
        // Holds the time the table was created and is not refreshed, so the highlight stays on
        // that day.
        return today;
    }

    /**
     * TableCellRenderer used to highlight the current date
     * 
     */
    private class CalendarTableCellRenderer extends DefaultTableCellRenderer
    {

        public CalendarTableCellRenderer ()
        {
            setHorizontalAlignment (SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Calendar c = (Calendar) value;
            // The cell shows only the day of month. The full Calendar is still used for the
            // comparisons below.
            JLabel label = (JLabel) super.getTableCellRendererComponent (
                table, new Integer (c.get(Calendar.DATE)), isSelected, hasFocus, row, column);
            
            //Highlight if today			
            if (CalendarMath.isSameDate (getToday (), c))
            {
				// Today keeps its highlight color whether or not it is selected. Selection only
				// swaps it between text and background.
				if (isSelected)
				{
					label.setForeground (getTodayColor ());
					label.setBackground (table.getSelectionBackground ());
				}
				else
				{
					label.setForeground (table.getForeground ());
					label.setBackground (getTodayColor ());
				}
				label.setFont (label.getFont ().deriveFont (Font.BOLD));
			}
            
            //Selected but not today
            else if (isSelected)
            {
				// One label paints every cell, so each branch sets both colors. The superclass
				// call resets the font, so bold does not carry over to the next cell.
				label.setForeground (table.getSelectionForeground ());
				label.setBackground (table.getSelectionBackground ());
			}
            
            //Not selected or today
            else
            {
                label.setForeground (table.getForeground ());

				//Gray background if not part of current month
				if (! CalendarMath.isSameMonth (getAnchorDate (), c))
				{
					// Days from the neighboring months get the grid color background.
					label.setBackground (UIManager.getColor ("Table.gridColor"));
				}
				//Otherwise, show visible cell using default
				else
				{
					label.setBackground (
						UIManager.getColor ("Table.background"));
				}
			}
			// No cell shows a focus border, not even the focused one.
			label.setBorder (noFocusBorder);
            return label;
        }

        private Color getTodayColor ()
        {
            return UIManager.getColor ("Table.highlight");
        }

    }

}
