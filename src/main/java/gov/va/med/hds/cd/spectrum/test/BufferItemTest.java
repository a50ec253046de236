/*
 * JUnit tests for BufferItem ordering and equality, built from a value string and an id string;
 * main runs them through the text runner.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class BufferItemTest extends TestCase {

	public BufferItemTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
        TestRunner.run(BufferItemTest.class);
	}

	public void testCompare1() {
		IBufferItem item1 = new BufferItem("AAAAAAA","0");
		IBufferItem item2 = new BufferItem("ZZZZZZZ","0");

		// The test pins the exact result, not just its sign: -25 is 'A' minus 'Z' (65 - 90), the
		// first characters where the two values differ.
		assertEquals("BufferItem.compareTo failed:",-25,item1.compareTo(item2));
		assertEquals("BufferItem.compareTo failed:",25,item2.compareTo(item1));
		assertEquals("BufferItem.compareTo failed:",0,item1.compareTo(item1));
	}// testCompare1

	public void testCompare2() {
		IBufferItem item1 = new BufferItem("AAAAAAA","0");
		IBufferItem item2 = new BufferItem("AAAAAAAaaa","1");

		// longer textual items with the same prefix must compare last
		assertTrue("BufferItem.compareTo failed: items in wrong order.",item1.compareTo(item2) < 0);

		// Same rule with digits: "OERR1" must sort before "OERR111", which extends it.
		item1 = new BufferItem("OERR1","0");
		item2 = new BufferItem("OERR111","1");
		assertTrue("BufferItem.compareTo failed: items in wrong order.",item1.compareTo(item2) < 0);
	}// testCompare2

	public void testEquals() {
		IBufferItem item1 = new BufferItem("AAAAAA","10");
		IBufferItem item2 = new BufferItem("ZZZZZZ","20");

		assertFalse("BufferItem.equals failed:",item1.equals(item2));
		assertFalse("BufferItem.equals failed:",item2.equals(item1));
		assertTrue("BufferItem.equals failed:",item1.equals(item1));

		// Matching ids alone are expected not to make the items equal; equality is expected in
		// both directions only once the values match as well, below.
		item1.setId("20");

		assertFalse("BufferItem.equals failed:",item1.equals(item2));
		assertFalse("BufferItem.equals failed:",item2.equals(item1));
		assertTrue("BufferItem.equals failed:",item1.equals(item1));

		item1.setValue("ZZZZZZ");

		assertTrue("BufferItem.equals failed:",item1.equals(item2));
		assertTrue("BufferItem.equals failed:",item2.equals(item1));
		assertTrue("BufferItem.equals failed:",item1.equals(item1));
	}// testEquals
}
