/*
 * JUnit 3 tests of PluginDescriptorMap, which stores one value per plugin descriptor and answers
 * lookups by descriptor, by id, by id with an exact version, and by id with a
 * VersionMatchCondition. setUp rebuilds six descriptors before each test method, and each test
 * fills a new map, so entries never carry over between tests.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptorMap;

import junit.framework.TestCase;

public class PluginDescriptorMapTest extends TestCase {
	/**
	 * Three of these share id "one", at versions 1, 1.2 and 1.2.3, with p123s at 1.2.3.s as a
	 * fourth; p2 and p3 have ids "two" and "three".
	 */
	IPluginDescriptor p1;
	IPluginDescriptor p12;
	IPluginDescriptor p123;
	IPluginDescriptor p123s;
	IPluginDescriptor p2;
	IPluginDescriptor p3;
	
	public PluginDescriptorMapTest(String name) {
		super(name);
	}
	
	/**
	 * Passes null as the first PluginDescriptor argument and this test's class loader as the
	 * second, the same as PluginDescriptorComparatorTest.
	 */
	private IPluginDescriptor createPluginDescriptor(String id, String version, String name) {
		return new PluginDescriptor(null, this.getClass().getClassLoader(), id, name, new Version(version));
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		p1 = createPluginDescriptor("one", "1", "One");
		p12 = createPluginDescriptor("one", "1.2", "One Point Two");
		p123 = createPluginDescriptor("one", "1.2.3", "One Point Two Point Three");
		p123s = createPluginDescriptor("one", "1.2.3.s", "One Point Two Point Three SSSS");
		p2 = createPluginDescriptor("two", "2", "Two");
		p3 = createPluginDescriptor("three", "3", "Three");
	}

	public void testCreate() {
		PluginDescriptorMap m = new PluginDescriptorMap();
		assertTrue(m.isEmpty());
		assertEquals(0, m.size());
	}
	/**
	 * After one put, the map must be non-empty with size 1, and get must return a value equal to
	 * the Integer stored.
	 */
	public void testOneInMap() {
		PluginDescriptorMap m = new PluginDescriptorMap();
		Integer fiftySix = new Integer(56);
		m.put(p1, fiftySix);
		assertFalse(m.isEmpty());
		assertTrue(m.contains(p1));
		assertEquals(fiftySix, m.get(p1));
		assertEquals(1, m.size());
	}
	
	/**
	 * Three distinct ids give size 3, and each id keeps its own value.
	 */
	public void testMultipleIdsInMap() {
		PluginDescriptorMap m = new PluginDescriptorMap();
		m.put(p1, "qui-gonn");
		m.put(p2, "obi-wan");
		m.put(p3, "anakin");
		assertEquals("qui-gonn", (Object)m.get(p1));
		assertEquals("obi-wan", (Object)m.get(p2));
		assertEquals("anakin", (Object)m.get(p3));
		assertTrue(m.contains(p1));
		assertTrue(m.contains(p2));
		assertTrue(m.contains(p3));
		assertEquals(3, m.size());
		assertFalse(m.isEmpty());
	}
	
	/**
	 * Only p1 and p12 are stored under "one", so the exact lookup for 1.2.3 must fail even though
	 * the fixture builds p123; "two" fails because p2 is never put.
	 */
	public void testContains() {
		PluginDescriptorMap m = new PluginDescriptorMap();
		m.put(p1, "yoda");
		m.put(p12, "dooku");
		m.put(p3, "anakin");
		
		assertTrue(m.contains("one"));
		assertFalse(m.contains("two"));
		assertTrue(m.contains("three"));
		assertTrue(m.contains("one", new Version("1")));
		assertTrue(m.contains("one", new Version("1.2")));
		assertFalse(m.contains("one", new Version("1.2.3")));
	}
	
	/**
	 * p1, p12 and p123s are the stored "one" entries, and each assertion fixes which requested
	 * versions a condition accepts against those three.
	 */
	public void testContainsMatchCondition() {
		PluginDescriptorMap m = new PluginDescriptorMap();
		m.put(p1, "yoda");
		m.put(p12, "dooku");
		m.put(p123s, "obi-wan");
		m.put(p3, "anakin");
		
		// check some GREATER_OR_EQUAL
		assertTrue(m.contains("one", new Version("0.4"), VersionMatchCondition.GREATER_OR_EQUAL));
		// No stored "one" version is 1.2.4 or higher, so this fails, while 0.4 above succeeds.
		assertFalse(m.contains("one", new Version("1.2.4"), VersionMatchCondition.GREATER_OR_EQUAL));
		
		// check some PERFECT
		assertTrue(m.contains("three", new Version("3"), VersionMatchCondition.PERFECT));
		assertFalse(m.contains("one", new Version("1.2.0.sfgerter"), VersionMatchCondition.PERFECT));
		
		// check some COMPATIBLE
		assertFalse(m.contains("one", new Version("0.4"), VersionMatchCondition.COMPATIBLE));
		// The test expects COMPATIBLE to reject 0.4 but accept 1.1 against stored 1, 1.2 and
		// 1.2.3.s.
		assertTrue(m.contains("one", new Version("1.1"), VersionMatchCondition.COMPATIBLE));

		// check some EQUIVALENT
		assertFalse(m.contains("one", new Version("1.1"), VersionMatchCondition.EQUIVALENT));
		// The test expects EQUIVALENT to reject 1.1 but accept 1.2.1 against the same three.
		assertTrue(m.contains("one", new Version("1.2.1"), VersionMatchCondition.EQUIVALENT));
		
		// now check some PERFECT that should succeed with the s
		assertFalse(m.contains("one", new Version("1.2.2"), VersionMatchCondition.PERFECT));
		// The full string 1.2.3.s, qualifier included, matches p123s, whereas 1.2.2 matches no
		// stored version.
		assertTrue(m.contains("one", new Version("1.2.3.s"), VersionMatchCondition.PERFECT));

	}
}
