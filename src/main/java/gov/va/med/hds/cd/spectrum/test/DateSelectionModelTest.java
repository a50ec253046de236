/*
 * Checks DefaultDateSelectionModel with JUnit: the no-argument constructor selects today, the
 * Calendar constructor keeps the given date, and a change event fires only when the selection
 * really changes, null included. The test registers itself as the model's ChangeListener, and
 * stateChanged only raises the dateChanged flag. Each step clears the flag, makes one call and
 * then checks whether the flag was raised.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.DefaultDateSelectionModel;
import gov.va.med.hds.cd.spectrum.date.IDateSelectionModel;
import gov.va.med.hds.util.CalendarMath;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import junit.framework.TestCase;

/**
 * Tests to make sure data model is set up correctly.
 * 
 */
public class DateSelectionModelTest  extends TestCase implements ChangeListener  {

    /**
     * Raised by stateChanged and cleared by hand between steps, so each assertion sees only the
     * event from the call just before it.
     */
    private boolean dateChanged = false;
    

	/**
	 * Constructor for DateSelectionModelTest.
	 * @param name
	 */
	public DateSelectionModelTest(String name) {
		super(name);
	}

    public void testCreate() {
        IDateSelectionModel model = new DefaultDateSelectionModel();
        Calendar today = Calendar.getInstance();
        // Only the date part is compared, because the model's today and this one are created at
        // slightly different times.
        assertTrue(CalendarMath.isSameDate(today, model.getSelectedDate()));

        // Calendar months are zero-based, so 06 means July.
        Calendar date = new GregorianCalendar(1975, 06, 23);
        model = new DefaultDateSelectionModel(date);
        assertEquals(date, model.getSelectedDate());
    }
    
	 public void testChangeEvents() {
        IDateSelectionModel model = 
            new DefaultDateSelectionModel(new GregorianCalendar(1975, 06, 23));
        model.addChangeListener(this);
        Calendar today = Calendar.getInstance();
        
        assertFalse(dateChanged);
        model.setSelectedDate(today);
        assertTrue(dateChanged);
        assertEquals(today, model.getSelectedDate());
        
        dateChanged = false;
        assertFalse(dateChanged);
        // Setting the same Calendar again must not fire, so the flag stays false.
        model.setSelectedDate(today);
        assertFalse(dateChanged);
        assertEquals(today, model.getSelectedDate());
        
        dateChanged = false;
        assertFalse(dateChanged);
        // Null is accepted as a selection and counts as a change from today.
        model.setSelectedDate(null);
        assertTrue(dateChanged);
        assertNull(model.getSelectedDate());
         
    }

    public void stateChanged(ChangeEvent e) {
        dateChanged = true;
    }
}
