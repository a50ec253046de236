package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;

import javax.security.auth.login.LoginException;

import org.dom4j.Element;

/**
 * Sign-on through the security plugin and the vistalink driver against the stand-in server:
 * access/verify codes, and the option context check at sign-on.
 */
public class VistalinkSignOnTest extends StandInFixture {

	/**
	 * @param name test name
	 */
	public VistalinkSignOnTest(String name) {
		super(name);
	}

	/**
	 * The test codes sign on the user they belong to; its demographics reach the principal.
	 */
	public void testSignOnWithCodes() throws Exception {
		useStandIn("");
		ISecurity security = login();
		IUserInfo user = security.getUserInfo();
		assertEquals("ROWAN", user.getFirstName());
		assertEquals("ELLERY", user.getLastName());
		assertEquals("", user.getMiddleName());
		assertEquals("10958", ((IMumpsUserInfo) user).getDuz());
		assertEquals("500", ((IMumpsUserInfo) user).getDivisionStationNumber());
	}

	/**
	 * Codes that match no user are refused.
	 */
	public void testWrongCodeRefused() throws Exception {
		user().addAttribute("verify", "CHANGED.PW");
		useStandIn("");
		try {
			login();
			fail("sign-on with a wrong verify code");
		} catch (LoginException e) {
			assertTrue(messages(e).indexOf("Not a valid ACCESS CODE/VERIFY CODE pair") >= 0);
		}
	}

	/**
	 * A server option older than the plugins' option context fails the version check.
	 */
	public void testOptionVersionTooOld() throws Exception {
		server.getData().selectOne("options/option[@name='XHDXC DESKTOP']").addAttribute("version", "0.9");
		useStandIn("");
		try {
			login();
			fail("sign-on with an older server option");
		} catch (LoginException e) {
			assertTrue(messages(e).indexOf("Client/Server Incompatibility") >= 0);
		}
	}

	/**
	 * A user who does not hold the desktop option is refused after signing on.
	 */
	public void testOptionNotAllocated() throws Exception {
		user().remove(user().element("option"));
		useStandIn("");
		try {
			login();
			fail("sign-on without the desktop option");
		} catch (LoginException e) {
			assertTrue(messages(e).indexOf("has not been allocated the XHDXC DESKTOP option") >= 0);
		}
	}

	private Element user() {
		return server.getData().selectOne("users/user[@duz='10958']");
	}

	private static String messages(Throwable t) {
		StringBuffer b = new StringBuffer();
		for (; t != null; t = t.getCause()) {
			b.append(t.getMessage()).append('\n');
		}
		return b.toString();
	}
}
