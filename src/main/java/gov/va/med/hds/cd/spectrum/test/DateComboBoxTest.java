/*
 * JUnit tests for DateComboBox covering its constructors, its action and property-change events,
 * and keeping a plugged-in editor in step with the selected date. Each event test records the last
 * event received in a field through an anonymous listener. It asserts that field is null first,
 * then triggers the change and inspects what arrived. assertInitialState holds the state every
 * constructor must leave: editable, enabled, popup hidden and a BasicDateComboBoxEditor.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.BasicDateComboBoxEditor;
import gov.va.med.hds.cd.spectrum.date.DateComboBox;
import gov.va.med.hds.cd.spectrum.date.DefaultDateSelectionModel;
import gov.va.med.hds.cd.spectrum.date.IDateSelectionModel;
import gov.va.med.hds.util.CalendarMath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.TestCase;

public class DateComboBoxTest extends TestCase
{
	/**
	 * These hold the last events seen by the listeners; JUnit builds a new instance for each test
	 * method, so every test starts with both null.
	 */
	private ActionEvent actionEvent;
	private PropertyChangeEvent propertyChangeEvent;

	public DateComboBoxTest(String arg0)
	{
		super(arg0);
	}

	private void assertInitialState(DateComboBox combo)
	{
		assertTrue(
			combo.isEditable());
		assertTrue(
			combo.isEnabled());
		assertFalse(
			combo.isPopupVisible());

		// verify editor type is correct.
		assertTrue(
			combo.getEditor() instanceof BasicDateComboBoxEditor);
	}

	public void testDefaultConstructor()
	{
		DateComboBox combo = new DateComboBox();
		// Only the date is compared, since Calendar.getInstance() carries the current time of day
		// and would not equal a calendar made at another instant.
		assertTrue(
			CalendarMath.isSameDate(
				Calendar.getInstance(),
				combo.getSelectedCalendar()));
		assertInitialState(combo);
	}

	public void testCalendarConstructor()
	{
		// Months are zero-based, so this is 5 April 2005.
		Calendar initialDate = new GregorianCalendar(2005, 3, 5);
		DateComboBox combo = new DateComboBox(initialDate);
		assertEquals(
			initialDate,
			combo.getSelectedCalendar());
		assertInitialState(combo);
	}

	public void testDateConstructor()
	{
		Calendar initialDate = new GregorianCalendar(1997, 11, 2);
		// Passes a Date for 2 December 1997 (month 11 is December). The selected calendar must
		// still equal the original, so the conversion has to keep both the instant and the
		// calendar settings.
		DateComboBox combo = new DateComboBox(initialDate.getTime());
		assertEquals(
			initialDate,
			combo.getSelectedCalendar());
		assertInitialState(combo);
	}

	public void testModelConstructor()
	{
		Calendar initialDate = new GregorianCalendar(1903, 7, 4);
		IDateSelectionModel model = new DefaultDateSelectionModel(initialDate);
		DateComboBox combo = new DateComboBox(model);
		// Expects the combo to expose the supplied model and that model's date.
		assertEquals(model,
		combo.getSelectionModel());
		assertEquals(
		initialDate,combo.getSelectedCalendar());
		
		assertInitialState(combo);
	}

	public void testActionEvent()
	{
		DateComboBox combo = new DateComboBox();
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				actionEvent = e;
			}
		});

		assertNull(actionEvent);
		// Setting a date from code, not only through user input, is expected to fire an action
		// event.
		combo.setSelectedDate(new GregorianCalendar(2005, 3, 5));
		assertNotNull(actionEvent);
	}

	public void testSelectionModelPropertyChange()
	{
		DateComboBox combo = new DateComboBox();
		combo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e)
			{
				propertyChangeEvent = e;
			}
		});

		assertNull(propertyChangeEvent);
		
		IDateSelectionModel oldModel = combo.getSelectionModel();
		IDateSelectionModel newModel = new DefaultDateSelectionModel();
		
		// Because the field keeps only the last event, the asserts below also require the
		// selectionModel change to be the last property event fired by setSelectionModel.
		combo.setSelectionModel(newModel);
		
		assertNotNull(
			propertyChangeEvent);
		assertEquals(
			combo,
			propertyChangeEvent.getSource());
		assertEquals(
			"selectionModel",propertyChangeEvent.getPropertyName());
		assertEquals(
			oldModel,propertyChangeEvent.getOldValue());
		assertEquals(
			newModel,propertyChangeEvent.getNewValue());
		assertEquals(
			newModel,combo.getSelectionModel());
	}

	public void testEditablePropertyChange()
	{
		DateComboBox combo = new DateComboBox();
		combo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e)
			{
				propertyChangeEvent = e;
			}
		});

		assertNull(propertyChangeEvent);
		
		// Flipping the current value guarantees a real change, so an event is due whatever the
		// default is.
		boolean oldEditableValue = combo.isEditable();
		boolean newEditableValue = !oldEditableValue;
		combo.setEditable(newEditableValue);
		
		assertNotNull(
			propertyChangeEvent);
		assertEquals(
			combo,
			propertyChangeEvent.getSource());
		assertEquals(
			"editable",propertyChangeEvent.getPropertyName());
		// Property values arrive boxed, so the expected booleans are wrapped with Boolean.valueOf
		// before comparing.
		assertEquals(
			Boolean.valueOf(oldEditableValue),
			propertyChangeEvent.getOldValue());
		assertEquals(
			Boolean.valueOf(newEditableValue),
			propertyChangeEvent.getNewValue());
		assertEquals(
			newEditableValue,combo.isEditable());
	}

	public void testEnabledPropertyChange()
	{
		DateComboBox combo = new DateComboBox();
		combo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e)
			{
				propertyChangeEvent = e;
			}
		});

		assertNull(propertyChangeEvent);
		
		boolean oldEnabledValue = combo.isEnabled();
		boolean newEnabledValue = !oldEnabledValue;
		combo.setEnabled(newEnabledValue);
		
		assertNotNull(
			propertyChangeEvent);
		assertEquals(
			combo,
			propertyChangeEvent.getSource());
		assertEquals(
			"enabled",propertyChangeEvent.getPropertyName());
		assertEquals(
			Boolean.valueOf(oldEnabledValue),
			propertyChangeEvent.getOldValue());
		assertEquals(
			Boolean.valueOf(newEnabledValue),
			propertyChangeEvent.getNewValue());
		assertEquals(
			newEnabledValue,combo.isEnabled());
	}

	public void testEditorUpdate()
	{
		DateComboBox combo = new DateComboBox();
		// The combo must push its date into a newly set editor at once, and again after each later
		// selection (month 6 is July).
		MockDateComboBoxEditor editor = new MockDateComboBoxEditor();

		combo.setEditor(editor);
		assertEquals(
			combo.getSelectedCalendar(),
			editor.getDate());
			
		combo.setSelectedDate(new GregorianCalendar(1975, 6, 23));
		assertEquals(
			combo.getSelectedCalendar(),
			editor.getDate());
	}

}
