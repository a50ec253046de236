package gov.va.med.hds.cd.print;

import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.querytool.QueryToolFixture;
import gov.va.med.hds.querytool.ui.IQueryPageDispatch;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Printing the query tool's results as the desktop's print actions do: the results page enables
 * the print handler it provides, and the handler prints the results, with the header and footer
 * (user, division, page number), to the stand-in printer.
 */
public class QueryToolPrintJobTest extends QueryToolFixture
{
	private PrintActionEnablingEvent last;

	public void testPrintResults() throws Exception
	{
		File dir = new File("target/printed-" + System.currentTimeMillis());
		System.setProperty("printservice.dir", dir.getPath());
		IPrintActionHandlerProvider provider = (IPrintActionHandlerProvider) ((IQueryPageDispatch) runtime
			.getPluginInstance("gov.va.med.hds.querytool.ui")).getPrintHelper();
		provider.addPrintActionEnablingListener(new IPrintActionEnablingListener() {
			public void enable(PrintActionEnablingEvent e)
			{
				last = e;
			}
		});
		assertFalse("no results to print yet", last.isEnabled());

		runIncompleteOrders("Select All");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// the results page is shown after the event, on the event thread
			}
		});
		assertTrue("print enabled on the results", last.isEnabled());

		final IPrintActionHandler handler = last.getHandler();
		Thread printing = new Thread() {
			public void run()
			{
				try {
					handler.doAction();
				} catch (PrintHandlerException e) {
					e.printStackTrace();
				}
			}
		};
		printing.start();
		// by its title: a progress dialog shown too late may still be up
		PrintJobTest.press(TestSupport.waitForWindow(java.awt.Dialog.class, "Print", 200), "Print");
		printing.join(20000);
		String ps = PrintJobTest.printed(dir);
		assertTrue(ps, ps.indexOf(hex("ROWAN ELLERY")) > 0);
		assertTrue(ps, ps.indexOf(hex("STAND-IN MEDICAL CENTER")) > 0);
		assertTrue(ps, ps.indexOf(hex("Page ")) > 0);
	}

	/** a string as PostScript shows it: hex digits in angle brackets */
	private static String hex(String s)
	{
		StringBuffer b = new StringBuffer("<");
		for (int i = 0; i < s.length(); i++) {
			b.append(Integer.toHexString(s.charAt(i)));
		}
		return b.append('>').toString();
	}
}
