package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IChartLauncher;
import gov.va.med.hds.cd.ccow.IContextItemName;
import gov.va.med.hds.cd.ccow.IContextMapper;

import java.util.Map;

import junit.framework.TestCase;

/**
 * "Go to Chart" through the context module and the context manager stand-in: the link's patient is
 * mapped, proposed and committed to a running chart application that claims the link, and nothing
 * is launched (launching is covered with the plugin's own launcher in GoToChartJobTest).
 */
public class CCOWHyperlinkJobTest extends TestCase
{
	private static final IContextItemName DFN = ContextItemNameFactory.getName("Patient.Id.MRN.DFN_500");
	private static final IContextItemName REQUEST =
		ContextItemNameFactory.getName(CCOWHyperlinkBroker.CUSTOM_CONTEXT_ITEM_NAME);

	private static RecordingLauncher launcher = new RecordingLauncher();
	static
	{
		ChartLauncher.addLaunchers(new IChartLauncher[] { launcher });
	}

	private ContextModule module;
	private CCOWParticipant chart;

	protected void setUp()
	{
		launcher.launches = 0;
		launcher.active = true;
		module = new ContextModule("Hyperlink Test", "") {
			public boolean mapSubjects(Map context)
			{
				// what MPatientMapper does with the server's help: qualify the DFN with the station
				IContextItemName plain = ContextItemNameFactory.getName("Patient.Id.MRN.DFN");
				if (!context.containsKey(plain))
					return false;
				context.put(DFN, context.remove(plain));
				return true;
			}
		};
	}

	protected void tearDown()
	{
		launcher.active = false;
		if (chart != null)
			chart.dispose();
		module.shutdown();
	}

	/** A running chart application answers the probe: it gets the patient and nothing is launched. */
	public void testRunningChartApplicationTakesTheLink() throws Exception
	{
		chart = new CCOWParticipant("CPRS", "") {
			public synchronized String contextChangesPending(long coupon)
			{
				super.contextChangesPending(coupon);
				try {
					return getPendingContext(coupon).containsKey(REQUEST) ? "!@#$4242:1:" : null;
				} catch (Exception e) {
					return null;
				}
			}
		};
		assertEquals("Success", module.browseCCOWHyperlink("Patient.id.MRN.DFN=101", null));
		assertEquals(0, launcher.launches);
		assertEquals("101", chart.getCurrentContext().get(DFN));
		assertFalse(chart.getCurrentContext().containsKey(REQUEST));
	}

	/** Without a context manager the user is told so. */
	public void testNoContextManager()
	{
		System.setProperty("ccow.contextManager", "off");
		try {
			String message = module.browseCCOWHyperlink("Patient.id.MRN.DFN=100", null);
			assertTrue(message, message.indexOf("CCOW Desktop Components") > 0);
			assertEquals(0, launcher.launches);
		} finally {
			System.getProperties().remove("ccow.contextManager");
		}
	}

	private static class RecordingLauncher implements IChartLauncher
	{
		int launches;
		boolean active;

		public boolean launchChart()
		{
			if (!active)
				return false;
			launches++;
			return true;
		}
	}
}
