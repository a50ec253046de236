/*
 * Checks only that an ICallQueueFactory implementation can be called and returns a queue. A local
 * mock factory stands in for a real one, so no runtime or configuration is needed. setUp and
 * tearDown add nothing beyond the base class.
 */
package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallQueueFactory;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import junit.framework.TestCase;

public class ICallQueueFactoryTest extends TestCase {

	/**
	 * Constructor for ICallQueueFactoryTest.
	 * @param arg0
	 */
	public ICallQueueFactoryTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	public void testCreate() {
		// This test ensures that the interface ICallQueueFactory method can be called.
		ICallQueue callQueue = new MockCallQueueFactory().create(null, null);
		// Passes as long as create returns any object, because no queue method is called.
		assertNotNull(callQueue);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * The mock ignores both arguments, so nulls are accepted. Each create returns a new anonymous
	 * ICallQueue whose methods do nothing, whose add(request) returns null, and whose encrypt and
	 * decrypt return their input unchanged.
	 */
	class MockCallQueueFactory implements ICallQueueFactory
	{
		public ICallQueue create(IRuntimeContext runtime, IConfigurationElement[] configs)
		{
			return new ICallQueue() {

				public void add(ICallRequest request, IMumpsListener listener) throws CallQueueException {
				}
				public String add(ICallRequest request) throws CallQueueException {
					return null;
				}
				public void addLogListener(IRPCLogListener listener) throws CallQueueException {
				}
				public void removeLogListener(IRPCLogListener listener) throws CallQueueException {
				}
				public String decrypt(String data) {
					return data;
				}
				public String encrypt(String data) {
					return data;
				}
				
				public void enableTimeLimitOverride(int rpcTimeoutOverride) { }
				public void disableTimeLimitOverride() { }

			};
		}

	}
}
