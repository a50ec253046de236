package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.util.CalendarMath;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTable;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.MouseEventData;

/**
 * The date combo box as the query tool and the preference pages use it: a press on the picker
 * opens the calendar popup on the combo's date, and a click on a day selects that day and closes
 * the popup. Needs a display.
 */
public class DateComboBoxPopupTest extends JFCTestCase
{
	private JFrame frame;

	private DateComboBox combo;

	public DateComboBoxPopupTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		setHelper(new JFCTestHelper());
		frame = new JFrame(getName());
		combo = new DateComboBox(new GregorianCalendar(2005, Calendar.APRIL, 5));
		combo.setEditable(false);
		frame.getContentPane().setLayout(null);
		combo.setBounds(10, 10, 160, 24);
		frame.getContentPane().add(combo);
		frame.setSize(400, 400);
		frame.setVisible(true);
		awtSleep();
	}

	protected void tearDown() throws Exception
	{
		JFCTestHelper.disposeWindow(frame, this);
		super.tearDown();
	}

	public void testClickingADayInThePopupSelectsIt() throws Exception
	{
		getHelper().enterClickAndLeave(new MouseEventData(this, combo, 1));
		awtSleep();
		assertTrue("popup open", combo.isPopupVisible());

		JTable table = (JTable) TestSupport.find(frame.getLayeredPane(), CalendarTable.class);
		assertNotNull("calendar shown in the popup", table);
		int[] cell = cellOf(table, new GregorianCalendar(2005, Calendar.APRIL, 20));
		Rectangle r = table.getCellRect(cell[0], cell[1], true);
		getHelper().enterClickAndLeave(new MouseEventData(this, table, 1, MouseEvent.BUTTON1_MASK, false, 0,
			new Point(r.x + r.width / 2, r.y + r.height / 2)));
		awtSleep();

		assertFalse("popup closed", combo.isPopupVisible());
		assertTrue(CalendarMath.isSameDate(new GregorianCalendar(2005, Calendar.APRIL, 20),
			combo.getSelectedCalendar()));
	}

	public void testEnterCommitsTheTypedDate() throws Exception
	{
		// an editable combo, as the query tool's date panels use it
		DateComboBox typed = new DateComboBox(new GregorianCalendar(2005, Calendar.APRIL, 5));
		final int[] actions = {0};
		typed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				actions[0]++;
			}
		});
		JFormattedTextField field = (JFormattedTextField) typed.getEditor().getEditorComponent();
		field.setText(typed.getDateFormat().format(new GregorianCalendar(2005, Calendar.APRIL, 20).getTime()));
		// what Enter does in the field: commit the text, then notify the field's action listeners
		field.commitEdit();
		field.postActionEvent();

		assertTrue(CalendarMath.isSameDate(new GregorianCalendar(2005, Calendar.APRIL, 20),
			typed.getSelectedCalendar()));
		assertEquals("action events", 1, actions[0]);
	}

	private static int[] cellOf(JTable table, Calendar date)
	{
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				Object value = table.getValueAt(row, col);
				if (value instanceof Calendar && CalendarMath.isSameDate((Calendar) value, date)) {
					return new int[] {row, col};
				}
			}
		}
		fail("no cell for " + date.getTime());
		return null;
	}
}
