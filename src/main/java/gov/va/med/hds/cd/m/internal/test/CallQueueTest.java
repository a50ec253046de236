/*
 * Unit test of MockCallQueue, which reports outcomes through the IMumpsListener callbacks this
 * class implements. Each test adds a MockCallRequest whose call name selects success or failure,
 * then waits up to one second on this object. CallSucceeded or CallFailed records the outcome in a
 * field and notifies under the same lock, and the test asserts on that field. MockCallRequest is a
 * minimal ICallRequest carrying only a call name and parameter list, with its other members inert.
 */
package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallRequestException;
import gov.va.med.hds.cd.m.DisconnectException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.util.DisposeException;

import java.util.List;

import junit.framework.TestCase;

import org.dom4j.Element;

public class CallQueueTest extends TestCase implements IMumpsListener {

	private boolean done = false;
	/**
	 * Starts empty and failedException starts null, so a test whose callback never arrives fails
	 * its assertion.
	 */
	private String succeededResult = "";
	private MumpsException failedException = null;

	public CallQueueTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testGetInstance() {
		ICallQueue queue = MockCallQueue.getInstance();
		assertNotNull(queue);
	}

	public void testCallSuccess()
		throws DisposeException, MumpsException, DisconnectException, InterruptedException {
		ICallQueue queue = MockCallQueue.getInstance();
		assertNotNull(queue);

		// The assertion below expects this call name to be answered through CallSucceeded with the
		// fixed result string.
		queue.add(new MockCallRequest("TEST RPC SUCCESS"), this);

		// wait at most one second for callback before testing conditions
		synchronized (this) {
			// The wait is unconditional: if the callback has already notified, the thread sleeps
			// the full second, and the assertion still reads the recorded field.
			this.wait(1000);
		}

		// test
		assertEquals("SUCCESSFUL RESULT", this.succeededResult);
	}

	public void testCallFail()
		throws DisposeException, MumpsException, DisconnectException, InterruptedException {
		ICallQueue queue = MockCallQueue.getInstance();
		assertNotNull(queue);

		queue.add(new MockCallRequest("TEST RPC FAIL"), this);

		// wait at most one second for callback before testing conditions
		synchronized (this) {
			this.wait(1000);
		}

		// test
		assertTrue(this.failedException instanceof CallFailedException);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void CallFailed(ICallRequest request, MumpsException e) {
		// set indication that this call is done
		this.done = true;
		this.failedException = e;
		// exclude all other threads
		synchronized (this) {
			// wake up the waiting thread
			this.notify();
		}
	}

	public void CallSucceeded(ICallRequest request, String result) {
		// set indication that this call is done
		this.done = true;
		this.succeededResult = result;
		// exclude all other threads
		synchronized (this) {
			// wake up the waiting thread
			this.notify();
		}
	}

	class MockCallRequest implements ICallRequest {

		/**
		 * params stays null unless the two-argument constructor or setParams supplies a list;
		 * getParams then returns null.
		 */
		private String callName = null;
		private List params = null;

		public MockCallRequest(String callName) {
			this.setCallName(callName);
		}

		public MockCallRequest(String callName, List params) {
			this.setCallName(callName);
			this.setParams(params);
		}

		public String getCallName() {
			return this.callName;
		}

		/**
		 * Context is always null, the time limit zero and the XML flag false; the matching setters
		 * discard their arguments.
		 */
		public String getContext() {
			return null;
		}

		public List getParams() {
			return this.params;
		}

		public void setCallName(String name) {
			this.callName = name;
		}

		public void setCallTimeLimit(int timeLimitInMillis) {
		}

		public void setContext(String context) {
		}

		public void setParams(List params) {
			this.params = params;
		}

		public boolean getResultsWillBeXml() {
			return false;
		}

		public void setResultsWillBeXml(boolean willBe) {
		}

		public int getCallTimeLimit() {
			return 0;
		}

		public void write(Element entry) {
		}

		/**
		 * Returns null instead of a copy, so any caller that copies this request gets null.
		 */
		public ICallRequest copy() throws CallRequestException {
			return null;
		}

	}

}
