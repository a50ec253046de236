/*
 * Tests the interning of PluginID: getPluginID returns one shared instance per name and version,
 * keeps version strings such as 1.2 and 1.2.0 apart, and rejects null, empty or malformed input.
 * setUp and tearDown reset the shared PluginID registry, so identity checks do not depend on which
 * test ran first.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;

import junit.framework.TestCase;

public class PluginIDTest extends TestCase {
	private PluginID id;
	private PluginID id2;
	
	public void testNewPluginID() {
		id = PluginID.getPluginID("Testing", "1.2.3.4");
		assertEquals("Testing v1.2.3.4", id.toString());
		assertEquals("Testing", id.getID());
		assertEquals("1.2.3.4", id.getVersion().toString());
		
		// The same name and version give the same PluginID instance
		id2 = PluginID.getPluginID("Testing", "1.2.3.4");
		assertTrue(id == id2);
		
		// other version passed to constructor
		id2 = PluginID.getPluginID("Testing", "1.2.0");
		assertTrue(id != id2);
		// do not combine
		id = PluginID.getPluginID("Testing", "1.2");
		assertTrue(id != id2);
		
		// Create new Version and check it is used
		Version ver = new Version("2.3.4");
		id = PluginID.getPluginID("Testing", ver);
		id2 = PluginID.getPluginID("Testing", "2.3.4");
		assertTrue(id == id2);
		// The first call for a name and version registers its Version object, so here the caller's
		// ver is the one kept.
		assertTrue(ver == id2.getVersion());

		// Create new Version with zeros and check it is converted
		ver = new Version("3.4.0");
		id = PluginID.getPluginID("Testing", "3.4.0");
		id2 = PluginID.getPluginID("Testing", ver);
		assertTrue(id == id2);
		// Here the string call came first, so its Version stays registered and the later ver
		// object is not the one stored.
		assertTrue(ver != id2.getVersion());
	}

	public void testErrors() {
		assertError(null, null);
		assertError(null, "1.2.3");
		assertError("whatever", null);
		
		assertError("", "");
		assertError("abc", "");
		assertError("", "123");
		
		assertError("abc", "x");
		assertError("abc", "1.x");
		assertError("abc", "1.2.x");
		
		assertError("abc", ".");
		assertError("abc", ".1");
		assertError("abc", "1.");
		assertError("abc", "1.2.");
	}

	private void assertError(String name, String version) {
		// Any Exception counts as the expected failure; fail throws an AssertionFailedError, which
		// is an Error, so the catch does not swallow it.
		try {
			PluginID.getPluginID(name, version);
			fail("Should have thrown an exception");
		} catch (Exception ex) { }
	}
	
	public PluginIDTest(String testName) {
		super(testName);
	}

	protected void setUp() throws Exception {
		super.setUp();
		PluginID.reset();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		PluginID.reset();
	}
	
}
