package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Sign-on and calls through the broker driver (BrokerCallQueue, Broker, Connector and the stand-in
 * ConnectorC++ library) against the stand-in server.
 */
public class BrokerDriverTest extends StandInFixture {

	private static final String ROWS = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><result>"
			+ "<resultTable name=\"test_list\" rowCount=\"2\" columnCount=\"2\"><columns><c name=\"name\" "
			+ "type=\"string\"/><c name=\"value\" type=\"string\"/></columns><rows>";

	/**
	 * @param name test name
	 */
	public BrokerDriverTest(String name) {
		super(name);
	}

	/**
	 * The silent test user signs on through the broker; demographics and call results come from
	 * the server's data, list and map parameters pass through the parameter string.
	 */
	public void testSilentSignOnAndCalls() throws Exception {
		useBroker(true);
		ISecurity security = login();
		assertEquals("ROWAN", security.getUserInfo().getFirstName());
		assertEquals("10958", ((IMumpsUserInfo) security.getUserInfo()).getDuz());
		IMumps mumps = createMumps();
		assertTrue(((Mumps) mumps).getCallQueue() instanceof BrokerCallQueue);
		assertTrue(mumps.callRPC("TEXT").startsWith("This file is used as a repository"));
		List params = new ArrayList();
		params.add(Arrays.asList(new String[] { "Item 1", "Item 2" }));
		assertEquals(ROWS + "<r><c>1</c><c>Item 1</c></r><r><c>2</c><c>Item 2</c></r></rows></resultTable></result>",
				mumps.callRPC("LIST", params));
		Map map = new HashMap();
		map.put("second", "b");
		map.put("10", "a");
		params.set(0, map);
		assertEquals(ROWS + "<r><c>10</c><c>a</c></r><r><c>second</c><c>b</c></r></rows></resultTable></result>",
				mumps.callRPC("LIST", params));
	}

	/**
	 * After a logout, the next sign-on's session sets the desktop context again, so calls work.
	 */
	public void testSignOnAgainAfterLogout() throws Exception {
		useBroker(true);
		login().logout();
		login();
		assertTrue(createMumps().callRPC("TEXT").startsWith("This file is used as a repository"));
	}

	/**
	 * Codes the server refuses fail the sign-on with the server's message.
	 */
	public void testWrongCodesRefused() throws Exception {
		server.getData().selectOne("users/user[@duz='10958']").addAttribute("verify", "CHANGED.PW");
		assertLoginFails("Not a valid ACCESS CODE/VERIFY CODE pair.");
	}

	/**
	 * A user who does not hold the desktop option cannot set its context.
	 */
	public void testContextNotHeldRefused() throws Exception {
		server.getData().selectOne("users/user[@duz='10958']/option[@name='XHDXC DESKTOP']").detach();
		assertLoginFails("User has not been allocated option XHDXC DESKTOP.");
	}

	/**
	 * Interactive sign-on: the library shows the sign-on dialog with the server's setup; Cancel
	 * is a cancelled sign-on, and codes typed in it sign that user on.
	 */
	public void testSignOnDialog() throws Exception {
		useBroker(false);
		Broker.getInstance().setLogin(null); // the one broker of the JVM keeps an earlier test's silent codes
		final ISecurity security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		final Exception[] failure = new Exception[1];
		Thread login = loginInThread(security, failure);
		Window dialog = TestSupport.waitForWindow("VistA Sign-on");
		List labels = new ArrayList();
		for (java.util.Iterator it = TestSupport.findAll(dialog, JLabel.class).iterator(); it.hasNext();) {
			labels.add(((JLabel) it.next()).getText());
		}
		assertTrue(labels.toString(), labels.containsAll(Arrays.asList(new String[] { "STANDIN.LOCAL", "STANDIN",
				"DESK", String.valueOf(server.getPort()) })));
		click(dialog, "Cancel");
		login.join(30000);
		assertTrue(String.valueOf(failure[0]), failure[0] instanceof UserCancelledAuthenticationException);

		login = loginInThread(security, failure);
		dialog = TestSupport.waitForWindow("VistA Sign-on");
		final List fields = TestSupport.findAll(dialog, JPasswordField.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JPasswordField) fields.get(0)).setText("NURSE1");
				((JPasswordField) fields.get(1)).setText("NURSE1.PW");
			}
		});
		click(dialog, "OK");
		login.join(30000);
		assertNull(failure[0]);
		assertEquals("JUNE", security.getUserInfo().getFirstName());
	}

	private Thread loginInThread(final ISecurity security, final Exception[] failure) {
		failure[0] = null;
		Thread t = new Thread() {
			public void run() {
				try {
					login();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		t.start();
		return t;
	}

	private static void click(final Window dialog, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				TestSupport.button(dialog, text).doClick();
			}
		});
	}

	private void assertLoginFails(String message) throws Exception {
		useBroker(true);
		try {
			login();
			fail("sign-on refused with " + message);
		} catch (LoginException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
		}
	}

	private void useBroker(boolean silent) throws Exception {
		readSettings(server.getSettingsXml("").replaceFirst("connection=\"vistalink\" test=\"true\"",
				"connection=\"broker\" test=\"" + silent + "\""));
	}
}
