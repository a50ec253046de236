package gov.va.med.hds.cd.print;

import gov.va.med.hds.cd.config.DesktopFixture;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The print service in the running desktop: page setup (landscape), print of a printable to a print
 * service that writes PostScript to memory (chosen in the print dialog), and print preview of its
 * pages in the page format set up.
 */
public class PrintJobTest extends DesktopFixture
{
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private IPrint print;

	protected void setUp() throws Exception
	{
		start(new String[] { "gov.va.med.hds.cd.session", "gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.prism.core" }, "");
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
			DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript");
		assertTrue(PrintServiceLookup.registerService(new FilePrinter(factories[0].getPrintService(printed))));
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
		String ps = new String(printed.toByteArray(), "ISO-8859-1");
		assertTrue(ps.startsWith("%!PS"));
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

	/** A printer (not a stream service, which the lookup does not take) that prints through a PostScript stream service. */
	private static class FilePrinter implements PrintService
	{
		private final StreamPrintService out;

		FilePrinter(StreamPrintService out)
		{
			this.out = out;
		}

		public String getName()
		{
			return "File Printer";
		}

		public DocPrintJob createPrintJob()
		{
			return out.createPrintJob();
		}

		public void addPrintServiceAttributeListener(PrintServiceAttributeListener l)
		{
		}

		public void removePrintServiceAttributeListener(PrintServiceAttributeListener l)
		{
		}

		public PrintServiceAttributeSet getAttributes()
		{
			return out.getAttributes();
		}

		public PrintServiceAttribute getAttribute(Class category)
		{
			return out.getAttribute(category);
		}

		public DocFlavor[] getSupportedDocFlavors()
		{
			return out.getSupportedDocFlavors();
		}

		public boolean isDocFlavorSupported(DocFlavor flavor)
		{
			return out.isDocFlavorSupported(flavor);
		}

		public Class[] getSupportedAttributeCategories()
		{
			return out.getSupportedAttributeCategories();
		}

		public boolean isAttributeCategorySupported(Class category)
		{
			return out.isAttributeCategorySupported(category);
		}

		public Object getDefaultAttributeValue(Class category)
		{
			return out.getDefaultAttributeValue(category);
		}

		public Object getSupportedAttributeValues(Class category, DocFlavor flavor, AttributeSet attributes)
		{
			return out.getSupportedAttributeValues(category, flavor, attributes);
		}

		public boolean isAttributeValueSupported(Attribute value, DocFlavor flavor, AttributeSet attributes)
		{
			return out.isAttributeValueSupported(value, flavor, attributes);
		}

		public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes)
		{
			return out.getUnsupportedAttributes(flavor, attributes);
		}

		public ServiceUIFactory getServiceUIFactory()
		{
			return null;
		}
	}

	private static class TwoPages implements IPrintable
	{
		public int print(Graphics g, PageFormat pf, int page)
		{
			if (page > 1) {
				return Printable.NO_SUCH_PAGE;
			}
			g.drawString("page " + (page + 1), (int) pf.getImageableX() + 10, (int) pf.getImageableY() + 20);
			return Printable.PAGE_EXISTS;
		}
	}

	private static Dialog waitForDialog() throws InterruptedException
	{
		return (Dialog) TestSupport.waitForWindow(Dialog.class, null, 200);
	}

	private static void press(Container c, final String text) throws Exception
	{
		final AbstractButton b = TestSupport.button(c, text);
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
