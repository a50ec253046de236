package gov.va.med.hds.cd.ccow.internal;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IClinicalContextBroker;
import gov.va.med.hds.cd.ccow.IContextItemName;
import gov.va.med.hds.cd.ccow.IContextParticipant;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

/**
 * Jobs of the clinical context broker against the in-memory context manager stand-in
 * (stubs/ccow): a window's broker joins the common context, sees a change committed by another
 * participant, has its own change surveyed and committed (or refused by a local participant),
 * breaks and rejoins the link.
 */
public class CCOWBrokerJobTest extends TestCase
{
	private static final IContextItemName PATIENT = ContextItemNameFactory.getName("Patient.Id.MRN.DFN_500");

	private ContextModule module;
	private CCOWParticipant other;
	private RecordingObserver observer;
	private IClinicalContextBroker broker;

	protected void setUp() throws Exception
	{
		module = new ContextModule("Broker Test", "");
		observer = new RecordingObserver();
		broker = module.getBroker(new Object(), observer);
		other = new SurveyedParticipant();
	}

	protected void tearDown()
	{
		other.dispose();
		module.shutdown();
	}

	private void commitByOther(String dfn) throws Exception
	{
		Map change = new HashMap();
		change.put(PATIENT, dfn);
		other.proposeContextChange(change);
		other.commitContextChange();
	}

	/** The broker joins at once and sees (and is told of) a patient change made by another participant. */
	public void testSeesChangeCommittedByOtherParticipant() throws Exception
	{
		assertTrue(broker.isConnected());
		commitByOther("100");
		assertTrue(observer.changes > 0);
		assertEquals("100", broker.getContextItems().get(PATIENT));
	}

	/** A change this window requests is surveyed with the other participant, committed, and is then the common context. */
	public void testRequestedChangeIsSurveyedAndCommitted() throws Exception
	{
		Object token = broker.requestChange(Collections.singleton(PATIENT));
		assertNotNull(token);
		Map change = new HashMap();
		change.put(PATIENT, "101");
		assertTrue(broker.changeContext(token, change));
		assertEquals(1, ((SurveyedParticipant) other).surveys);
		assertEquals("101", other.getCurrentContext().get(PATIENT));
		assertEquals("101", broker.getContextItems().get(PATIENT));
		// a token is good for its own request only
		assertFalse(broker.changeContext(new Object(), change));
	}

	/** A local participant that is not ready stops the change before anything is proposed. */
	public void testChangeRefusedWhenLocalParticipantObjects() throws Exception
	{
		commitByOther("100");
		broker.addContextObserver(new RefusingParticipant());
		assertNull(broker.requestChange(Collections.singleton(PATIENT)));
		Map change = new HashMap();
		change.put(PATIENT, "102");
		assertFalse(broker.changeContext(null, change));
		assertEquals("100", other.getCurrentContext().get(PATIENT));
	}

	/** After the link is broken the window keeps its context; rejoining takes the common one again. */
	public void testBreakAndRejoinLink() throws Exception
	{
		commitByOther("100");
		int before = observer.changes;
		broker.breakExternalLink();
		assertFalse(broker.isConnected());
		assertTrue(observer.changes > before);
		commitByOther("102");
		assertEquals("100", broker.getContextItems().get(PATIENT));
		assertTrue(broker.joinExternalContext(false));
		assertTrue(broker.isConnected());
		assertEquals("102", broker.getContextItems().get(PATIENT));
	}

	private static class RecordingObserver implements IContextParticipant
	{
		int changes;

		public void contextChanged()
		{
			changes++;
		}

		public Map getDisplayedPatient()
		{
			return null;
		}

		public boolean prepareForContextChange(Set names)
		{
			return true;
		}

		public String reviewContextChange(Map pending)
		{
			return null;
		}
	}

	private static class RefusingParticipant extends RecordingObserver
	{
		public boolean prepareForContextChange(Set names)
		{
			return false;
		}
	}

	private static class SurveyedParticipant extends CCOWParticipant
	{
		int surveys;

		SurveyedParticipant() throws Exception
		{
			super("Other", "");
		}

		public synchronized String contextChangesPending(long coupon)
		{
			surveys++;
			return super.contextChangesPending(coupon);
		}
	}
}
