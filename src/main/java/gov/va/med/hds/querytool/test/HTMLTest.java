package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.spectrum.linkpanel.HTML;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class HTMLTest extends TestCase {
	public HTMLTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
		TestRunner.run(HTMLTest.class);
	}

	/**
	 * spaces(n) yields n copies of &nbsp;, and 0 yields no text.
	 */
	public void testSpaces() {
		assertEquals("HTML.spaces failed:", "", HTML.spaces(0));
		assertEquals("HTML.spaces failed:", "&nbsp;", HTML.spaces(1));
		assertEquals("HTML.spaces failed:", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", HTML.spaces(5));
		assertEquals("HTML.spaces failed:", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;", HTML.spaces(10));
	}

	public void testEncode() {
		// Only >, < and & are escaped; ';' and letters pass through.
		String s = "><&;s";
		// Holds an existing entity and quotes, to show how encode treats them.
		String x =
			"<meta name=\"keywords\" content=\"template,NWCS,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Code &amp; Services\">";
		assertEquals("HTML.encode failed:", "&gt;&lt;&amp;;s", HTML.encode(s));
		// Existing entities are escaped again, so &amp; becomes &amp;amp;, and quotes are left as
		// they are.
		assertEquals(
			"HTML.encode failed:",
			"&lt;meta name=\"keywords\" content=\"template,NWCS,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Code &amp;amp; Services\"&gt;",
			HTML.encode(x));

		// Make sure the original string was not modified.
		assertEquals(
			"HTML.encode failed; it corrupted the original string:",
			"<meta name=\"keywords\" content=\"template,NWCS,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Code &amp; Services\">",
			x);
	}

	public void testDecode() {
		String s = "&gt;&lt;&amp;;s";
		String x =
			"&lt;meta name=\"keywords\" content=\"template,NWCS,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Code &amp;amp; Services\"&gt;";
		// Decoding removes one level per call: &amp;amp; becomes &amp;, not &.
		assertEquals("HTML.decode failed:", "><&;s", HTML.decode(s));
		assertEquals(
			"HTML.decode failed:",
			"<meta name=\"keywords\" content=\"template,NWCS,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Code &amp; Services\">",
			HTML.decode(x));

		// Make sure the original string was not modified.
		assertEquals(
			"HTML.decode failed: it corrupted the original string:",
			"&lt;meta name=\"keywords\" content=\"template,NWCS,VISTA,Architecture,COTS,Interface Engine,dotNET,.NET,Migration,Northwind Code &amp;amp; Services\"&gt;",
			x);
	}
}
