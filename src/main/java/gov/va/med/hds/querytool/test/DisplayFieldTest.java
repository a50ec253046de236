/*
 * Checks that a display field's setters and getters round-trip width, ID and text, and that
 * equality follows the ID. setUp fills the field before each test, and JUnit makes a new test
 * instance for each test method, so tests don't see each other's changes.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DisplayFieldTest extends TestCase {
	private IDisplayField displayField = new DisplayField();

	/**
	 * Constructor for DisplayFieldTest.
	 * @param arg0
	 */
	public DisplayFieldTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		displayField.setColumnWidth(20);
		displayField.setID("Test.Column");
		displayField.setDisplayText("This is a test column");
	}

	public static void main(String[] args) {
		TestRunner.run(DisplayFieldTest.class);
	}

	public void testSetGetColumnWidth() {
		assertEquals("DisplayField.setColumnWidth or getColumnWidth failed:", 20, displayField.getColumnWidth());
	}

	public void testSetID() {
		assertEquals("DisplayField.setID or getID failed:", "Test.Column", displayField.getID());
	}

	public void testSetText() {
		assertEquals("DisplayField.setDisplayText or getDisplayText failed:", "This is a test column", displayField.getDisplayText());
	}

	public void testEquals() {
		IDisplayField df1 = new DisplayField();
		df1.setDisplayText("wewe");
		// new String gives df1 and df2 distinct String objects with the same contents, so the
		// check can't pass on reference identity of the IDs. The display texts differ, so only the
		// ID can make the fields equal.
		df1.setID(new String("Disp.Name"));

		IDisplayField df2 = new DisplayField();
		df2.setDisplayText("wowo");
		df2.setID(new String("Disp.Name"));

		assertTrue("DisplayField.equals failed:", df1.equals(df2));
		assertTrue("DisplayField.equals failed:", df2.equals(df1));
	}
}
