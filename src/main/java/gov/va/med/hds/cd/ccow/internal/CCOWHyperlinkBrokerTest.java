/*
 * Unit tests for CCOWHyperlinkBroker that check two things: turning a hyperlink string into a map
 * of context items, and sorting the survey responses from a context change proposal. setUp builds
 * a new broker before each test and tearDown disposes it, so no test sees state left by another.
 * Fixture fields build one hyperlink from three name/value pairs and the map expected from parsing
 * it. The survey tests pass canned responses to extractHyperlinkResponses, then query the list it
 * fills through oneMatch and getBestAppToDisplay.
 */
package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class CCOWHyperlinkBrokerTest
	extends TestCase
{
	private CCOWHyperlinkBroker broker;
	public CCOWHyperlinkBrokerTest(String name)
	{
		super(name);
		// The name fields are declared further down, but instance field initializers run before
		// this constructor body, so the names are already built when the map is filled.
		EXPECTED_CONTEXT.put(CNAME1, VALUE1);
		EXPECTED_CONTEXT.put(CNAME2, VALUE2);
		EXPECTED_CONTEXT.put(CNAME3, VALUE3);
	}

	protected void setUp()
		throws Exception
	{
		super.setUp();
		broker = new CCOWHyperlinkBroker("Clinician Desktop", "", null);
	}

	protected void tearDown()
		throws Exception
	{
		super.tearDown();
		// Dispose before dropping the reference, so each test's broker is released before the next
		// setUp makes another.
		broker.dispose();
		broker = null;
	}

	String NAME1           = "patient.id.mrn.vistaICN";
	IContextItemName CNAME1= ContextItemNameFactory.getName(NAME1);
	String VALUE1          = "123698176591";
	String NAME2           = "encounter.id.visitnumber.suffix";
	IContextItemName CNAME2= ContextItemNameFactory.getName(NAME2);
	String VALUE2          = "9872193847";
	String NAME3           = "observation.id.placer_order_number.suffix";
	IContextItemName CNAME3= ContextItemNameFactory.getName(NAME3);
	String VALUE3          = "89349872";
	/**
	 * The pairs appear in the order 2, 1, 3 while the map was filled 1, 2, 3; map equality ignores
	 * order, so parsing must not depend on position.
	 */
	String TEST_HYPERLINK  = "crl://ignored.stuff?" + NAME2 + "=" + VALUE2 + "&" + NAME1 + "=" + VALUE1 + '&' + NAME3 + "=" + VALUE3;
	Map EXPECTED_CONTEXT   = new HashMap();
	public void testTranslateHyperlink()
	{
		Map answer = broker.translateHyperlink(TEST_HYPERLINK);
		assertEquals(answer, EXPECTED_CONTEXT);
	}

	public void testParseStringHyperlink()
	{
		Map answer = broker.parseStringHyperlink(TEST_HYPERLINK);
		assertEquals(answer, EXPECTED_CONTEXT);
	}

	private static final String[] SURVEY_RESPONSES1 = new String[] {"Simulator#732519: Accept conditionally option set", "CPRS#21321: !@#$21321:9:", "CPRS#13212: !@#$13212:9:", "CPRS#32121: !@#$32121:1000:Unsaved note will be lost"};
	private static final String[] SURVEY_RESPONSES2 = new String[] {"Simulator#732519: Accept conditionally option set"};
	private ContextChangeProposalResponse getResponses1()
	{
		return new ContextChangeProposalResponse(SURVEY_RESPONSES1, false);
	}
	private ContextChangeProposalResponse getResponses2()
	{
		return new ContextChangeProposalResponse(SURVEY_RESPONSES2, false);
	}
	public void testExtractHyperlinkResponses()
	{
		ContextChangeProposalResponse r = getResponses1();
		ArrayList l = new ArrayList();
		broker.extractHyperlinkResponses(r, l);
		// The test expects the response array to be rewritten in place: of the four entries, only
		// the first one (the simulator's) and the last CPRS entry remain. The last entry keeps
		// only its text after the final colon, and three entries go into the list.
		assertEquals(2, r.surveyResponses.length);
		assertEquals("Simulator#732519: Accept conditionally option set", r.surveyResponses[0]);
		assertEquals("CPRS#32121: Unsaved note will be lost", r.surveyResponses[1]);
		assertEquals(3, l.size());
	}

	/**
	 * With an empty list, both the wildcard and a specific id give false; after extraction, two of
	 * the CPRS ids give true and the wildcard and the simulator id still give false.
	 */
	public void testMatchResolution()
	{
		ArrayList l = new ArrayList();
		assertFalse(broker.oneMatch(l, "*"));
		assertFalse(broker.oneMatch(l, "21321"));
		ContextChangeProposalResponse r = getResponses1();
		broker.extractHyperlinkResponses(r, l);
		assertFalse(broker.oneMatch(l, "*"));
		assertTrue(broker.oneMatch(l, "21321"));
		assertTrue(broker.oneMatch(l, "32121"));
		assertFalse(broker.oneMatch(l, "Simulator#732519"));
	}

	public void testGetBestAppToDisplay()
	{
		// An empty list yields -1, and the same holds for the list built from the simulator-only
		// responses.
		assertEquals(-1L, broker.getBestAppToDisplay(new ArrayList()));
		ArrayList l = new ArrayList();
		ContextChangeProposalResponse r = getResponses1();
		broker.extractHyperlinkResponses(r, l);
		long bestApp = broker.getBestAppToDisplay(l);
		assertEquals(13212L, bestApp);

		l = new ArrayList();
		r = getResponses2();
		broker.extractHyperlinkResponses(r, l);
		assertFalse(broker.oneMatch(l, "*"));
		bestApp = broker.getBestAppToDisplay(l);
		assertEquals(-1L, bestApp);
	}
}
