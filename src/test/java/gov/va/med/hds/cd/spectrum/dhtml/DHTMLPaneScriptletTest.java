/*
 * Loads a small page into a DHTML pane and checks its scriptlet calls. setUp registers the Replace
 * scriptlet, writes PAGE to a temporary file and loads it. One test reads the text after loading,
 * and the other fires a "scriptlet:" link activation by hand.
 */
package gov.va.med.hds.cd.spectrum.dhtml;

import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Registry;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.Replace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.Element;

import junit.framework.TestCase;

/**
 * A DHTML page as the dashboards, the signature list and the task pages use it: the page imports
 * a scriptlet class through its meta tag, runs it on load and from a "scriptlet:" link.
 */
public class DHTMLPaneScriptletTest extends TestCase
{
	/**
	 * The meta tag names Replace by its class name, the same key setUp registers. onload swaps
	 * "Waiting" for "Loaded by scriptlet", and the link's call swaps it for "Clicked".
	 */
	private static final String PAGE =
		"<html><head><meta name=\"scriptlet\" content=\"" + Replace.class.getName() + "\"></head>"
		+ "<body onload=\"Replace.replaceInnerHTML('target', 'Loaded by scriptlet')\">"
		+ "<div id=\"target\">Waiting</div>"
		+ "<p><a id=\"go\" href=\"scriptlet:Replace.replaceInnerHTML('target', 'Clicked')\">go</a></p>"
		+ "</body></html>";

	private DHTMLPane pane;

	private File page;

	protected void setUp() throws Exception
	{
		Registry registry = new Registry();
		registry.registerScriptlet(Replace.class.getName(), Replace.class.getName());
		pane = new DHTMLPane(registry, null);
		// setPage takes a URL, so the page goes to a temporary file written as UTF-8; tearDown
		// deletes it.
		page = File.createTempFile("dhtml", ".html");
		OutputStream out = new FileOutputStream(page);
		out.write(PAGE.getBytes("UTF-8"));
		out.close();
		// Both tests read the document right after this call, so they rely on the page and its
		// onload having finished once setPage returns.
		pane.setPage(page.toURI().toURL());
	}

	protected void tearDown()
	{
		page.delete();
	}

	public void testOnloadScriptletRunsWhenThePageLoads() throws Exception
	{
		String text = text(pane.getDocument());
		assertTrue(text, text.indexOf("Loaded by scriptlet") >= 0);
		assertTrue(text, text.indexOf("Waiting") < 0);
	}

	public void testScriptletLinkRunsItsCall() throws Exception
	{
		DHTMLDocument document = (DHTMLDocument) pane.getDocument();
		Element link = document.getElement("go");
		assertNotNull(link);
		// The event has a null URL; the call travels only in the description string, in the same
		// form as the link's href.
		pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null,
			"scriptlet:Replace.replaceInnerHTML('target', 'Clicked')", link));
		String text = text(pane.getDocument());
		assertTrue(text, text.indexOf("Clicked") >= 0);
	}

	private static String text(Document document) throws Exception
	{
		return document.getText(0, document.getLength());
	}
}
