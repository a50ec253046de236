package gov.va.med.hds.cd.ccow.desktop;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.ccow.internal.CCOWParticipant;
import gov.va.med.hds.cd.ccow.ui.ContextTable;
import gov.va.med.hds.cd.ccow.ui.LinkIcon;
import gov.va.med.hds.cd.config.ServicesFixture;

import gov.va.med.hds.cd.spectrum.dhtml.DHTMLDocument;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;

import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

/**
 * "Go to Chart" through the clinical context plugin as its descriptors join it, against the
 * stand-in VistA server and the context manager stand-in: a page's "Go to Chart" link runs the
 * Hyperlink scriptlet; the link's DFN or ICN is mapped through
 * the server (CONVERT ICN TO DFN, SELECT), the patient becomes the common context and the chart
 * program (stubs/chart-program) is launched with the server and port; the link icon and the
 * context table of a window show that context, and a click on the icon breaks the link.
 */
public class GoToChartJobTest extends ServicesFixture
{
	private static final File CHART_LOG = new File(System.getProperty("java.io.tmpdir"), "chart-program.log");

	private CCOWParticipant observer;

	protected void setUp() throws Exception
	{
		CHART_LOG.delete();
		String exe = new File("stubs/chart-program/chart-program.sh").getAbsolutePath();
		start(new String[] { "gov.va.med.hds.cd.ccow" },
			"<chartApplication><exePath>" + exe + "</exePath><port>9300</port></chartApplication>");
		login();
		observer = new CCOWParticipant("Observer", "");
	}

	protected void tearDown() throws Exception
	{
		observer.dispose();
		super.tearDown();
	}

	public void testGoToChartMapsThePatientAndLaunchesTheChartProgram() throws Exception
	{
		IContextModule module = (IContextModule) runtime.getPluginInstance("gov.va.med.hds.cd.ccow");
		Object window = new Object();
		LinkIcon icon = new LinkIcon(module, window);
		ContextTable table = new ContextTable(module, window);
		assertEquals("Clinical link on", icon.getToolTipText());

		// the "Go to Chart" link of a page, as the dashboards write it, clicked in a DHTML pane
		String href = module.getCcowHref("100");
		DHTMLPane pane = new DHTMLPane(runtime);
		File page = File.createTempFile("chart", ".html");
		try {
			OutputStream out = new FileOutputStream(page);
			out.write(("<html><head><meta name='scriptlet' content='gov.va.med.hds.cd.ccow.ui.Hyperlink'></head>"
				+ "<body><a id='chart' href=\"" + href + "\">Go to Chart</a></body></html>").getBytes("UTF-8"));
			out.close();
			pane.setPage(page.toURI().toURL());
			Element link = ((DHTMLDocument) pane.getDocument()).getElement("chart");
			pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, href, link));
		} finally {
			page.delete();
		}
		// the stand-in site is a test account: station 500, items marked _TEST
		Map context = observer.getCurrentContext();
		assertEquals("100", context.get(ContextItemNameFactory.getName("Patient.Id.MRN.DFN_500_TEST")));
		assertEquals("1012345678V123456", context.get(ContextItemNameFactory.getName("Patient.Id.MRN.NationalIdNumber_TEST")));
		assertEquals("ASHWORTH^CLARA^^^^", context.get(ContextItemNameFactory.getName("Patient.Co.PatientName")));
		assertEquals("F", context.get(ContextItemNameFactory.getName("Patient.Co.Sex")));
		assertEquals("s=127.0.0.1 p=9300 ccow=force", waitForLine(1));

		// the window's table shows the patient
		Map shown = table.getDisplayedPatient();
		assertEquals("1012345678V123456", shown.get("Patient.Id.MRN.NationalIdNumber_TEST"));
		assertEquals(context.size(), ((JTable) table.getViewport().getView()).getRowCount());

		// an ICN link is mapped to the DFN through the server
		assertEquals("Success", module.browseCCOWHyperlink("Patient.Id.MRN.NationalIdNumber_TEST=1012345679V234567", null));
		context = observer.getCurrentContext();
		assertEquals("101", context.get(ContextItemNameFactory.getName("Patient.Id.MRN.DFN_500_TEST")));
		assertEquals("BRANDT^MILES^^^^", context.get(ContextItemNameFactory.getName("Patient.Co.PatientName")));
		assertEquals("s=127.0.0.1 p=9300 ccow=force", waitForLine(2));
		Thread.sleep(500);
		assertEquals("one launch per link", 2, lines());

		// a click on the link icon breaks the window's link
		icon.mouseClicked(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertEquals("Clinical link broken", icon.getToolTipText());
	}

	private static String waitForLine(int n) throws Exception
	{
		for (int i = 0; i < 100 && lines() < n; i++) {
			Thread.sleep(100);
		}
		BufferedReader in = new BufferedReader(new FileReader(CHART_LOG));
		try {
			String line = null;
			for (int i = 0; i < n; i++) {
				line = in.readLine();
			}
			return line;
		} finally {
			in.close();
		}
	}

	private static int lines() throws Exception
	{
		if (!CHART_LOG.exists()) {
			return 0;
		}
		BufferedReader in = new BufferedReader(new FileReader(CHART_LOG));
		try {
			int n = 0;
			while (in.readLine() != null) {
				n++;
			}
			return n;
		} finally {
			in.close();
		}
	}
}
