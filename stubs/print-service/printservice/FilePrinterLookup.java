/*
 * A plain stand-in for a device: a printer. This javax.print lookup service (named in
 * META-INF/services/javax.print.PrintServiceLookup) offers one printer, FilePrinter, which writes
 * what is printed to a file.
 */
package printservice;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

/**
 * Offers the file printer, also as the default printer.
 */
public class FilePrinterLookup extends PrintServiceLookup
{
	private PrintService printer = new FilePrinter();

	/**
	 * The printer, if it takes the flavor (any flavor when null).
	 */
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
	{
		if (flavor != null && !printer.isDocFlavorSupported(flavor)) {
			return new PrintService[0];
		}
		return getPrintServices();
	}

	/**
	 * The printer.
	 */
	public PrintService[] getPrintServices()
	{
		return new PrintService[] { printer };
	}

	/**
	 * None: the printer takes one document per job.
	 */
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
	{
		return new MultiDocPrintService[0];
	}

	/**
	 * The printer.
	 */
	public PrintService getDefaultPrintService()
	{
		return printer;
	}
}
