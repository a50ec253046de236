package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vistaserver.Hash;

/**
 * RPC calls through IMumps and the vistalink call queue against the stand-in server.
 */
public class VistalinkCallTest extends StandInFixture {

	private static final String TABLE_START = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result>"
			+ "<resultTable name=\"test_list\" rowCount=\"2\" columnCount=\"2\"><columns><c name=\"name\" "
			+ "type=\"string\"/><c name=\"value\" type=\"string\"/></columns><rows>";

	private String asyncResult;
	private MumpsException asyncFailure;

	/**
	 * @param name test name
	 */
	public VistalinkCallTest(String name) {
		super(name);
	}

	/**
	 * A synchronous call with a list parameter and an asynchronous one with a map parameter; map
	 * subscripts come back in M order (numbers first).
	 */
	public void testSyncAndAsyncCalls() throws Exception {
		useStandIn("");
		login();
		IMumps mumps = createMumps();
		List params = new ArrayList();
		params.add(Arrays.asList(new String[] { "Item 1", "Item 2" }));
		assertEquals(TABLE_START + "<r><c>1</c><c>Item 1</c></r><r><c>2</c><c>Item 2</c></r></rows></resultTable>"
				+ "</result>", mumps.callRPC("LIST", params));

		Map map = new HashMap();
		map.put("second", "b");
		map.put("10", "a");
		params.set(0, map);
		synchronized (this) {
			mumps.callRPC("LIST", params, new IMumpsListener() {
				public void CallSucceeded(ICallRequest request, String result) {
					done(result, null);
				}

				public void CallFailed(ICallRequest request, MumpsException e) {
					done(null, e);
				}
			});
			wait(10000);
		}
		assertNull(asyncFailure);
		assertEquals(TABLE_START + "<r><c>10</c><c>a</c></r><r><c>second</c><c>b</c></r></rows></resultTable>"
				+ "</result>", asyncResult);
	}

	private synchronized void done(String result, MumpsException e) {
		asyncResult = result;
		asyncFailure = e;
		notifyAll();
	}

	/**
	 * Encrypted text is not the plain text, and both the client and the server get the plain text back.
	 */
	public void testEncryptDecrypt() throws Exception {
		useStandIn("");
		login();
		IMumps mumps = createMumps();
		String secret = mumps.encrypt("SIGN123");
		assertFalse("SIGN123".equals(secret));
		assertEquals("SIGN123", mumps.decrypt(secret));
		assertEquals("SIGN123", Hash.decrypt(secret));
	}

	/**
	 * With the time limit override on, a call that takes longer than the override fails although
	 * its own time limit would allow it, and its message names the override it waited.
	 */
	public void testTimeLimitOverride() throws Exception {
		server.getData().selectOne("options/option/rpc[@name='XWB EXAMPLE ECHO STRING']").addAttribute("delay", "1500");
		useStandIn("<rpcTimeoutOverride>200</rpcTimeoutOverride>");
		login();
		IMumps mumps = createMumps();
		try {
			mumps.callRPC("ECHO", new Object[] { "slow" }, 60000);
			fail("call outlasting the override");
		} catch (MumpsException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("timed out after 200 millis") >= 0);
		}
	}

	/**
	 * Two synchronous calls from two threads, made while asynchronous calls are still pending, each
	 * get the reply to their own request.
	 */
	public void testSyncCallsGetOwnReplies() throws Exception {
		server.getData().selectOne("options/option/rpc[@name='XWB EXAMPLE WPTEXT']").addAttribute("delay", "30");
		useStandIn("");
		login();
		final IMumps mumps = createMumps();
		IMumpsListener ignore = new IMumpsListener() {
			public void CallSucceeded(ICallRequest request, String result) {
			}

			public void CallFailed(ICallRequest request, MumpsException e) {
			}
		};
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 3; j++) {
				mumps.callRPC("TEXT", ignore);
			}
			final String[] other = new String[1];
			Thread t = new Thread() {
				public void run() {
					try {
						other[0] = mumps.callRPC("ECHO", new Object[] { "other" });
					} catch (MumpsException e) {
						other[0] = e.getMessage();
					}
				}
			};
			t.start();
			String own = mumps.callRPC("ECHO", new Object[] { "own" });
			t.join(10000);
			assertEquals("own", own);
			assertEquals("other", other[0]);
		}
	}
}
