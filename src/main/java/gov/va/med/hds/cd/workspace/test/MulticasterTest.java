package gov.va.med.hds.cd.workspace.test;

import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.InvalidEventListenerException;
import gov.va.med.hds.cd.workspace.InvalidEventSourceException;
import gov.va.med.hds.cd.workspace.internal.Multicaster;

import java.util.EventListener;

import junit.framework.TestCase;

public class MulticasterTest extends TestCase {
	/**
	 * Written only by TelephoneListener. JUnit 3 runs each test method on a new instance, so these
	 * start as null and false in every test.
	 */
	private TelephoneEvent telephoneEvent;
	private boolean telephoneRang = false;
	private boolean telephoneAnswered = false;
	private ILoggingCapable logging = new Log4JLogging();
	
	protected void setUp() throws Exception {
		super.setUp();
	}

	public MulticasterTest(String name) {
		super(name);
	}
	
	public void testForwardEvent()
		throws InvalidEventSourceException, InvalidEventListenerException {
		// create a source
		Telephone source1 = new Telephone();
		
		// create a listener
		ITelephoneListener listener = new TelephoneListener();
		
		// create multicaster and add each to it
		Multicaster caster = new Multicaster(logging, new MockWorkspaceScope("testForwardEvent"));
		caster.addSource(TelephoneEvent.class, source1);
		caster.addListener(TelephoneEvent.class, listener);
		
		// fire the event
		source1.fireRingEvent();
		
		// verify that multicaster forwarded the event
		assertEquals(source1, telephoneEvent.getSource());
		assertTrue(telephoneRang);
		
		// create another source
		Telephone source2 = new Telephone();
		
		// add it to the multicaster
		caster.addSource(TelephoneEvent.class, source2);
		
		// fire another event
		source2.fireAnsweredEvent();
		
		// verify that the multicaster forwarded the event
		assertEquals(source2, telephoneEvent.getSource());
		assertTrue(telephoneAnswered);
	}

	public void testRemoveSource() throws InvalidEventSourceException, InvalidEventListenerException {
		// create a source
		Telephone source = new Telephone();
		
		// create a listener
		ITelephoneListener listener = new TelephoneListener();
		
		// create multicaster and add each to it
		Multicaster caster = new Multicaster(logging, new MockWorkspaceScope("testRemoveSource"));
		caster.addSource(TelephoneEvent.class, source);
		caster.addListener(TelephoneEvent.class, listener);
		
		// remove the source
		caster.removeSource(TelephoneEvent.class, source);
		
		// fire the event
		source.fireRingEvent();
		
		// assert it wasn't forwarded
		assertNull(this.telephoneEvent);
		// Both checks are needed: a forwarded ring would set the event and the flag together.
		assertFalse(this.telephoneRang);
	}

	public void testRemoveListener() throws InvalidEventSourceException, InvalidEventListenerException {
		// create a source
		Telephone source = new Telephone();
		
		// create a listener
		ITelephoneListener listener = new TelephoneListener();
		
		// create multicaster and add each to it
		Multicaster caster = new Multicaster(logging, new MockWorkspaceScope("testRemoveListener"));
		caster.addSource(TelephoneEvent.class, source);
		caster.addListener(TelephoneEvent.class,listener);
		
		// remove the listener
		caster.removeListener(TelephoneEvent.class, listener);
		
		// fire the event
		source.fireRingEvent();
		
		// assert it wasn't received by the listener
		assertNull(this.telephoneEvent);
		assertFalse(this.telephoneRang);		
	}
	
	public void testInvalidSource() {
		Multicaster caster = new Multicaster(logging, new MockWorkspaceScope("testInvalidSource"));
		
		// addSource must throw rather than accept or ignore the object; reaching fail means it was
		// accepted.
		try {
			// 'this' isn't a telephone source
			caster.addSource(TelephoneEvent.class, this);
			fail("expected invalid event source exception");
		} catch (InvalidEventSourceException e) {
			// do nothing, this is what we expect
		}

	}
	
	public void testInvalidListener() {
		Multicaster caster = new Multicaster(logging, new MockWorkspaceScope("testInvalidListener"));
		
		try {
			// 'new EventListener() {}' doesn't implement ITelephoneListener
			caster.addListener(TelephoneEvent.class, new EventListener() {});
			fail("expected invalid event listener exception");
		} catch (InvalidEventListenerException e) {
			// do nothing, this is what we expect
		}
	}

	/**
	 * Only the id carries data; the multicaster and model space are null here.
	 */
	private class MockWorkspaceScope implements IWorkspaceScope {
		private String id;
		public MockWorkspaceScope(String id) {
			this.id = id;
		}
		public String getId() {
			return this.id;
		}
		public IMulticaster getMulticaster() {
			return null;
		}
		public IModelSpace getModelSpace() {
			return null;
		}
	}
	
	/**
	 * Records the last event and which callback ran; a hang-up is ignored.
	 */
	private class TelephoneListener implements ITelephoneListener {
		public void telephoneRang(TelephoneEvent e) {
			MulticasterTest.this.telephoneEvent = e;
			MulticasterTest.this.telephoneRang = true;
		}
		public void telephoneAnswered(TelephoneEvent e) {
			MulticasterTest.this.telephoneEvent = e;
			MulticasterTest.this.telephoneAnswered = true;			
		}
		public void telephoneHungUp(TelephoneEvent e) {}		
	}
}
