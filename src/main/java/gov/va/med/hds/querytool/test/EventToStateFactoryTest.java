/*
 * Checks that the factory's event-to-state map holds exactly 19 entries, keyed by the strings "0"
 * to "18".
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.EventToStateFactory;

import java.util.Map;

import junit.framework.TestCase;

public class EventToStateFactoryTest extends TestCase {

	private Map map;

	/**
	 * Constructor for EventToStateFactoryTest.
	 * @param arg0
	 */
	public EventToStateFactoryTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
	}

	public void testGetEventsToStatesMap() {
		map = EventToStateFactory.getEventsToStatesMap();
		// The size check plus 19 distinct key checks together mean no other keys can be present;
		// the order of the checks doesn't matter.
		assertEquals("EventToStateFactory.getEventsToStatesMap failed:", 19, map.size());
		checkKey(7);
		checkKey(3);
		checkKey(6);
		checkKey(5);
		checkKey(2);
		checkKey(16);
		checkKey(4);
		checkKey(1);
		checkKey(0);
		checkKey(15);
		checkKey(8);
		checkKey(12);
		checkKey(11);
		checkKey(10);
		checkKey(9);
		checkKey(13);
		checkKey(14);
		checkKey(18);
		checkKey(17);
	}

	private void checkKey(int key) {
		// Keys are looked up as strings, so a map keyed by Integer would fail here even with the
		// right numbers.
		assertTrue("EventToStateFactory.getEventsToStatesMap failed: missing key.", map.containsKey(Integer.toString(key)));
	}

}
