/*
 * Abstract JUnit tests for any IDateComboBoxEditor. Subclasses supply the instance through
 * createEditor, which setUp calls so that each test method gets a fresh editor.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.IDateComboBoxEditor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import junit.framework.TestCase;

public abstract class DateComboBoxEditorTest extends TestCase
{
	private IDateComboBoxEditor editor;

	public DateComboBoxEditorTest(String name)
	{
		super(name);
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		editor = createEditor();
	}

	protected abstract IDateComboBoxEditor createEditor();

	public void testComponentAccessor()
	{
		assertNotNull(editor.getEditorComponent());
	}

	public void testDateFormatAccessors()
	{
		DateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
		editor.setDateFormat(format);
		// Expects the getter to return a format equal to the one that was set.
		assertEquals(format,editor.getDateFormat());
		
	}

	public void testDateAccessorsAndActionEvent()
	{}
}
