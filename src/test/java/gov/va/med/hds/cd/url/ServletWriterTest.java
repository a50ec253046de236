package gov.va.med.hds.cd.url;

import java.io.ByteArrayOutputStream;

import junit.framework.TestCase;

/**
 * Escaping of the servlet writer that the desktop's servlets use for text in HTML and URLs.
 */
public class ServletWriterTest extends TestCase
{
	/**
	 * HTML escaping keeps the apostrophe, XML escaping replaces it; URL text is form-encoded.
	 */
	public void testEscapes()
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ServletWriter out = new ServletWriter(bytes);
		assertEquals("&lt;b&gt; &amp; &quot;O'Neil&quot;", out.escapeEntities("<b> & \"O'Neil\"", false));
		assertEquals("O&apos;Neil", out.escapeEntities("O'Neil", true));
		out.printAsHTML("a<b");
		out.printAsURL("100 & 1/2");
		out.flush();
		assertEquals("a&lt;b100+%26+1%2F2", bytes.toString());
	}
}
