/*
 * A plain stand-in for a device: a printer. It prints each job as PostScript (through the JDK's
 * PostScript stream print service) into a new file printed-*.ps in the folder named by the system
 * property printservice.dir (default: the user's temp folder, java.io.tmpdir).
 */
package printservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A printer that takes what a PostScript stream service takes (printables, pageables) and writes
 * each job to a file.
 */
public class FilePrinter implements PrintService
{
	private static final String POSTSCRIPT = "application/postscript";

	/** Answers the questions about flavors and attributes; prints nothing. */
	private StreamPrintService postScript = postScript(new ByteArrayOutputStream());

	private static StreamPrintService postScript(OutputStream out)
	{
		return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
			DocFlavor.SERVICE_FORMATTED.PRINTABLE, POSTSCRIPT)[0].getPrintService(out);
	}

	/**
	 * "File Printer".
	 */
	public String getName()
	{
		return "File Printer";
	}

	/**
	 * A job that writes the document to a new file.
	 */
	public DocPrintJob createPrintJob()
	{
		return new DocPrintJob() {
			private List listeners = new ArrayList();

			public PrintService getPrintService()
			{
				return FilePrinter.this;
			}

			// This stub returns a new, empty set on every call, so the job's attributes, including
			// those passed to print, never show here, unlike a javax.print job, whose attribute
			// set holds them.
			public PrintJobAttributeSet getAttributes()
			{
				return new HashPrintJobAttributeSet();
			}

			public void addPrintJobListener(PrintJobListener listener)
			{
				listeners.add(listener);
			}

			public void removePrintJobListener(PrintJobListener listener)
			{
				listeners.remove(listener);
			}

			public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes)
			{
			}

			public void removePrintJobAttributeListener(PrintJobAttributeListener listener)
			{
			}

			public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException
			{
				try {
					File dir = new File(System.getProperty("printservice.dir", System.getProperty("java.io.tmpdir")));
					dir.mkdirs();
					OutputStream out = new FileOutputStream(File.createTempFile("printed-", ".ps", dir));
					try {
						DocPrintJob job = postScript(out).createPrintJob();
						for (int i = 0; i < listeners.size(); i++) {
							job.addPrintJobListener((PrintJobListener) listeners.get(i));
						}
						job.print(doc, attributes);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					throw new PrintException(e);
				}
			}
		};
	}

	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
	{
	}

	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
	{
	}

	public PrintServiceAttributeSet getAttributes()
	{
		return postScript.getAttributes();
	}

	public PrintServiceAttribute getAttribute(Class category)
	{
		return postScript.getAttribute(category);
	}

	public DocFlavor[] getSupportedDocFlavors()
	{
		return postScript.getSupportedDocFlavors();
	}

	public boolean isDocFlavorSupported(DocFlavor flavor)
	{
		return postScript.isDocFlavorSupported(flavor);
	}

	public Class[] getSupportedAttributeCategories()
	{
		return postScript.getSupportedAttributeCategories();
	}

	public boolean isAttributeCategorySupported(Class category)
	{
		return postScript.isAttributeCategorySupported(category);
	}

	public Object getDefaultAttributeValue(Class category)
	{
		return postScript.getDefaultAttributeValue(category);
	}

	public Object getSupportedAttributeValues(Class category, DocFlavor flavor, AttributeSet attributes)
	{
		return postScript.getSupportedAttributeValues(category, flavor, attributes);
	}

	public boolean isAttributeValueSupported(Attribute value, DocFlavor flavor, AttributeSet attributes)
	{
		return postScript.isAttributeValueSupported(value, flavor, attributes);
	}

	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes)
	{
		return postScript.getUnsupportedAttributes(flavor, attributes);
	}

	/**
	 * None.
	 */
	public ServiceUIFactory getServiceUIFactory()
	{
		return null;
	}
}
