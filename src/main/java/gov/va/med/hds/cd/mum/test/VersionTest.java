/*
 * Checks Version in two JUnit tests: testParse reads valid strings and walks a list of malformed
 * ones, while testMatchRules compares candidates against a fixed required 1.2.3 under each match
 * rule.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;

import junit.framework.TestCase;

/**
 * Tests Version: the forms it reads and the match rules the plugin dependencies use.
 */
public class VersionTest extends TestCase
{
	public VersionTest(String name)
	{
		super(name);
	}

	public void testParse()
	{
		Version v = new Version("0.2.3.test");
		assertEquals(0, v.getMajorComponent());
		assertEquals(2, v.getMinorComponent());
		assertEquals(3, v.getServiceComponent());
		assertEquals("test", v.getQualifierComponent());
		assertEquals("4", new Version("1.2.3.4").getQualifierComponent());
		v = new Version("0.9");
		assertEquals(0, v.getServiceComponent());
		assertEquals("", v.getQualifierComponent());
		// missing numbers count as 0, in comparisons and in the printed form
		assertEquals("3.4.0", new Version("3.4.0").toString());
		assertEquals("1.2.0", new Version("1.2").toString());
		assertEquals(new Version("1.2"), new Version("1.2.0"));
		assertEquals("1.2.3.x", new Version(1, 2, 3, "x").toString());

		// Each string here must make the constructor throw VersionFormatException; if it returns
		// instead, fail reports the accepted input.
		String[] bad = {null, "", "x", "1.x", "1.2.x", ".", ".1", "1.", "1.2.", "1.2.3.", "-1"};
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				new Version(bad[i]);
				fail("accepted " + bad[i]);
			}
			catch (VersionFormatException expected)
			{
			}
		}
	}

	public void testMatchRules()
	{
		Version required = new Version("1.2.3");
		assertTrue(new Version("2.0").isGreaterOrEqualTo(required));
		assertFalse(new Version("1.2.2").isGreaterOrEqualTo(required));
		// Compatible here means the same major number and not lower: 1.3 passes, 2.0 fails on its
		// major.
		assertTrue(new Version("1.3").isCompatibleWith(required));
		assertFalse(new Version("2.0").isCompatibleWith(required));
		// Equivalent also pins the minor number, so 1.2.4 passes but 1.3.0 does not.
		assertTrue(new Version("1.2.4").isEquivalentTo(required));
		assertFalse(new Version("1.3.0").isEquivalentTo(required));
		assertTrue(new Version("1.2.3").isPerfect(required));
		// A qualifier that the required version lacks breaks a perfect match.
		assertFalse(new Version("1.2.3.s").isPerfect(required));
		// Qualifiers take part in ordering: b ranks above a when the numbers are equal.
		assertTrue(new Version("1.2.3.b").isGreaterOrEqualTo(new Version("1.2.3.a")));
	}
}
