/*
 * Integration test checking that a log listener attached to a Mumps connection is called back
 * after an RPC and sees the request and result. setUp loads the registry, reads settings from a
 * resource beside this class, logs in, and builds the Mumps instance from the plugin's factory and
 * descriptor. The test thread makes the call, then waits on this test object until the inner
 * listener sets pickedUpLog and notifies under the same lock. The listener's assertions run on
 * whichever thread invokes it.
 */
package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.util.ArrayList;

import junit.framework.Assert;

public class CallLoggingTest
    extends RuntimeTestCase {

  /**
   * Key handed to callRPC; the listener expects the request's call name to be SUCCESS_CALL_VALUE,
   * so this key must map to that name.
   */
  static final String SUCCESS_CALL_KEY = "ECHO";
  static final String SUCCESS_CALL_VALUE = "XWB EXAMPLE ECHO STRING";

  /**
   * Sent as the only parameter; the echo call returns it unchanged, which is why
   * SUCCESS_CALL_RESULT holds the same text.
   */
  static final String SUCCESS_PARAM_NAME = "This is an echo string.";

  static final String SUCCESS_CALL_RESULT = "This is an echo string.";

  /**
   * Written by the listener and read by the test thread, both on the monitor of this test
   * instance.
   */
  boolean pickedUpLog;

  static final String FAIL_CALL_NAME = "INVALID_RPC";

  ISecurity securityModule;

  IMumps mumps;


  public CallLoggingTest(String name) {
    super(name);
  }

  protected void setUp() throws Exception {
    super.setUp();


    this.parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");

    // read from resource
    getRuntime().readSettings(this.getClass().getResourceAsStream("CacheSettings.xml"));

    // login
    this.securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");

    this.securityModule.login();

    IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
    IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
    this.mumps = factory.create(desc);
  }

  public void testLogListenerSuccess() throws Exception {
    // create call request
    ArrayList params = new ArrayList();
    params.add(SUCCESS_PARAM_NAME);
    // create log listener
    SuccessLogListener listener = new SuccessLogListener();
    // add to Mumps
    this.mumps.addLogListener(listener);
    // execute
    this.pickedUpLog = false;
    // The flag is reset just before the call so that only a callback from this call can set it.
    String result = this.mumps.callRPC(SUCCESS_CALL_KEY, params);
    // wait at most one second for callback before testing conditions
    synchronized (this) {
			// The flag is checked under the lock first because the callback may already have run;
			// wait(1000) gives up after one second, and the assertion below then reports the
			// missed callback.
			if (!this.pickedUpLog) {
				this.wait(1000);
			}
    }
    // test
    assertTrue("Should have picked up a log item", this.pickedUpLog);
    assertEquals(SUCCESS_CALL_RESULT, result);

    this.mumps.removeLogListener(listener);
  }

	private class SuccessLogListener
			implements IRPCLogListener {

		public void callExecuted(RPCLogEventObject object) {

			Assert.assertNotNull(object);
			Assert.assertEquals(SUCCESS_CALL_RESULT, object.result.result);
			Assert.assertEquals(SUCCESS_PARAM_NAME, (String)object.request.getParams().get(0));
			Assert.assertEquals(SUCCESS_CALL_VALUE, object.request.getCallName());
			// Elapsed time must be strictly positive, so a call timed at zero fails here.
			Assert.assertTrue(object.result.elapsedTime > 0);

			// exclude all other threads
			synchronized (CallLoggingTest.this) {
				CallLoggingTest.this.pickedUpLog = true;
				// Wakes the test thread blocked in wait inside testLogListenerSuccess.
				CallLoggingTest.this.notify();
			}
		}
	}

  protected void tearDown() throws Exception {
    super.tearDown();
    this.securityModule.logout();
  }
}
