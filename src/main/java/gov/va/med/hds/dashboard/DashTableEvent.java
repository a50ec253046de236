package gov.va.med.hds.dashboard;

import java.util.EventObject;

import javax.swing.JTable;

/**
 * Event fired by the dashboard patient grid when its selection or its contents change.
 * The row and column are the grid's selected cell at the time the event is made.
 */
public class DashTableEvent extends EventObject
{
	private int row = -1;
	private int column = -1;

	/**
	 * Creates the event for a patient grid; the selected cell is read from it when it is a JTable.
	 * @param source the patient grid
	 */
	public DashTableEvent(Object source)
	{
		super(source);
		if (source instanceof JTable)
		{
			row = ((JTable)source).getSelectedRow();
			column = ((JTable)source).getSelectedColumn();
		}
	}

	/**
	 * @return the selected row when the event was made, or -1
	 */
	public int getRow()
	{
		return row;
	}

	/**
	 * @return the selected column when the event was made, or -1
	 */
	public int getColumn()
	{
		return column;
	}
}
