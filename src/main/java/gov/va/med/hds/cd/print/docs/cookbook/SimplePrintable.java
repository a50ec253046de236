package gov.va.med.hds.cd.print.docs.cookbook;

import gov.va.med.hds.cd.print.IPrintable;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;

public class SimplePrintable implements IPrintable {


	public SimplePrintable() {
		super();
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Only page index 0 exists; any other index returns NO_SUCH_PAGE, so a job prints one
		// page.
		if (pageIndex != 0) return NO_SUCH_PAGE;
		
		/*
		 * TODO:  fill in the code for whatever this implementation will print
		 */
		
		return PAGE_EXISTS;
	}
}
