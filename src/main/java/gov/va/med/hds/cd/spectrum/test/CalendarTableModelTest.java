/*
 * JUnit tests for CalendarTableModel that build a seven-by-six grid around 23 July 1975 and check
 * each cell's date against a hand-computed layout. The test class itself is the table model
 * listener, recording any event in a flag.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.CalendarTableModel;
import gov.va.med.hds.util.CalendarMath;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import junit.framework.TestCase;

public class CalendarTableModelTest extends TestCase implements TableModelListener
{
	private boolean tableChanged = false;

	public CalendarTableModelTest(String arg0)
	{
		super(arg0);
	}

	public void testCreate()
	{
		Calendar anchor = new GregorianCalendar(1975, Calendar.JULY, 23);
		CalendarTableModel model = new CalendarTableModel(anchor);
		
		assertEquals(anchor,model.getAnchorDate());
		assertEquals(7,model.getColumnCount());
		assertEquals(6,model.getRowCount());
		
		
		for (int col = 0; col < 7; col++) {
			assertEquals(Calendar.class,model.getColumnClass(col));		
		}
		
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				assertFalse(model.isCellEditable(row,col));

				Calendar date = (Calendar) model.getValueAt(row,col);
				assertTrue(CalendarMath.isSameEra(anchor,date));
				assertTrue(CalendarMath.isSameYear(anchor,date));
				// The helper predicates encode the July 1975 grid: the two cells before 1 July
				// fall in June, and the cells after 31 July fall in August.
				if (isPreviousMonth(row,col)) {
					assertEquals(anchor.get(Calendar.MONTH)-1,date.get(Calendar.MONTH));

				} else if (isNextMonth(row,col)) {
					
					assertEquals(anchor.get(Calendar.MONTH)+1,date.get(Calendar.MONTH));
				} else {
					assertEquals(anchor.get(Calendar.MONTH),date.get(Calendar.MONTH));
				}
				assertEquals(getDate(row,col),date.get(Calendar.DAY_OF_MONTH));
			}
		}
	}

	public void testTableModelEvents()
	{
		Calendar date = new GregorianCalendar(1975, Calendar.JULY, 23);
		CalendarTableModel model = new CalendarTableModel(date);
		model.addTableModelListener(this);

		assertFalse(tableChanged);

		// changing only the day within the same month must not trigger a
		// table update; changing the month must.
		
		date.add(Calendar.DAY_OF_MONTH,5);
		model.setAnchorDate(date);
		// A shift of five days keeps the anchor in July (the 28th), so no event is expected;
		// adding five months moves it to December, which must fire one.
		assertFalse(tableChanged);
		
		date.add(Calendar.MONTH,5);
		model.setAnchorDate(date);		
		assertTrue(tableChanged);
		
		
	}

	/** Returns true if the day specified is in the previous month. */
	private boolean isPreviousMonth(int row, int col)
	{
		return row == 0 && col < 2;
	}

	/** Returns true if the day specified is in the next month. */
	private boolean isNextMonth(int row, int col)
	{
		return row >= 5 || row == 4 && col >= 5;
	}

	/**
	 * Maps a cell to its expected day through its index row * 7 + col. Indexes 0 and 1 are 29 and
	 * 30 June, 2 through 32 are 1 to 31 July, and 33 onward restart at 1 August. Example: row 4,
	 * col 5 gives index 33, which is 1 August.
	 */
	private int getDate(int row, int col)
	{
		final int julyEndIndex = 33;
		final int julyStartIndex = 2;
		int index = row * 7 + col;
		if (index < julyStartIndex) {
			return 29 + index;
		} else if (index >= julyStartIndex && index < julyEndIndex) {
			return index - julyStartIndex + 1;
		} else {
			return index - julyEndIndex + 1;
		}
	}

	public void tableChanged(TableModelEvent e)
	{
		tableChanged = true;
	}

}
