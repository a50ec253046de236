/*
 * Drives the desktop's print plugin through its dialogs as a user would. Each call that opens a
 * dialog runs on another thread, or later on the event thread for preview. Meanwhile the test
 * thread waits for the dialog, presses its buttons, then joins with a 20-second limit. Page setup
 * chooses landscape, which the preview's page image later confirms. Printing two pages writes
 * PostScript into a per-run folder, which is read back as a single file. press and printed are
 * static so QueryToolPrintJobTest can reuse them.
 */
package gov.va.med.hds.cd.print;

import gov.va.med.hds.cd.config.DesktopFixture;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.util.io.StreamUtilities;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The print service in the running desktop: page setup (landscape), print of a printable to the
 * stand-in printer (chosen in the print dialog), which writes PostScript to a file, and print preview
 * of its pages in the page format set up.
 */
public class PrintJobTest extends DesktopFixture
{
	/**
	 * The timestamp gives each run a fresh folder, and printed() asserts that exactly one file is
	 * in it.
	 */
	private File dir = new File("target/printed-" + System.currentTimeMillis());
	private IPrint print;

	protected void setUp() throws Exception
	{
		start(new String[] { "gov.va.med.hds.cd.session", "gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.prism.core" }, "");
		// This is set before the runtime runs, so the property is already in place when the print
		// plugin starts.
		System.setProperty("printservice.dir", dir.getPath());
		runtime.run(new String[0]);
		print = (IPrint) runtime.getPluginInstance("gov.va.med.hds.cd.print");
	}

	public void testPageSetupPrintAndPreview() throws Exception
	{
		// page setup: landscape
		Thread setup = new Thread() {
			public void run()
			{
				print.pageSetup(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
			}
		};
		setup.start();
		Dialog pageDialog = waitForDialog();
		press(pageDialog, "Landscape");
		press(pageDialog, "OK");
		setup.join(20000);

		Thread printing = new Thread() {
			public void run()
			{
				try {
					print.print(new TwoPages(), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		printing.start();
		press(waitForDialog(), "Print");
		printing.join(20000);
		String ps = printed(dir);
		assertTrue(ps.startsWith("%!PS"));
		// TwoPages draws indexes 0 and 1 and returns NO_SUCH_PAGE for index 2. So the output must
		// hold a second page and no third.
		assertTrue(ps, ps.indexOf("%%Page: 2 2") >= 0);
		assertTrue(ps, ps.indexOf("%%Page: 3") < 0);

		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				try {
					print.printPreview(new TwoPages(), DocFlavor.SERVICE_FORMATTED.PRINTABLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Dialog preview = waitForDialog();
		assertEquals("Print Preview", preview.getTitle());
		assertTrue(texts(preview).contains("Page 1 of 2"));
		press(preview, "Next");
		assertTrue(texts(preview).contains("Page 2 of 2"));
		// The first label found carries the rendered page. A width greater than its height shows
		// that the landscape format from page setup reached the preview.
		Icon page = ((JLabel) TestSupport.findAll(preview, JLabel.class).get(0)).getIcon();
		assertTrue("landscape page", page.getIconWidth() > page.getIconHeight());
		preview.dispose();

		// a flavor the previewer cannot show is refused
		try {
			print.printPreview("text", DocFlavor.STRING.TEXT_PLAIN);
			fail("a string was previewed");
		} catch (PrintPreviewFailedException expected) {
			// only the printable flavor is previewed
		}
	}

	private static class TwoPages implements IPrintable
	{
		public int print(Graphics g, PageFormat pf, int page)
		{
			// page is zero-based: 0 and 1 are drawn as "page 1" and "page 2", and any index above
			// 1 ends the document.
			if (page > 1) {
				return Printable.NO_SUCH_PAGE;
			}
			g.drawString("page " + (page + 1), (int) pf.getImageableX() + 10, (int) pf.getImageableY() + 20);
			return Printable.PAGE_EXISTS;
		}
	}

	/** the one file the stand-in printer wrote to the folder, as text */
	static String printed(File dir) throws Exception
	{
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		// ISO-8859-1 maps every byte to one char, so the PostScript bytes become text without
		// decoding errors.
		return new String(StreamUtilities.convertStreamToByteArray(new FileInputStream(files[0]), true), "ISO-8859-1");
	}

	static Dialog waitForDialog() throws InterruptedException
	{
		return (Dialog) TestSupport.waitForWindow(Dialog.class, null, 200);
	}

	static void press(Container c, final String text) throws Exception
	{
		final AbstractButton b = TestSupport.button(c, text);
		// The click runs on the event thread, and invokeAndWait makes press return only after the
		// click's handlers have finished.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				b.doClick();
			}
		});
	}

	private static List texts(Container c)
	{
		List labels = TestSupport.findAll(c, JLabel.class);
		List texts = new ArrayList();
		for (int i = 0; i < labels.size(); i++) {
			texts.add(((JLabel) labels.get(i)).getText());
		}
		return texts;
	}
}
