/*
 * Integration test checking that the user information returned at login matches both what the
 * security module reports later and the single principal held in its subject. setUp loads the
 * registry resource, reads connection settings from a resource beside this class, obtains the
 * security plugin and logs in. tearDown logs out, so each test method works in its own session.
 * The two principal tests cast the same principal to the general and the Mumps user-info
 * interfaces, so that principal must implement both.
 */
package gov.va.med.hds.cd.m.internal.itest;

import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;

import java.util.Set;

import javax.security.auth.Subject;

public class UserInfoTest extends RuntimeTestCase {

	private IUserInfo uinfo;

	private ISecurity securityModule;

	public UserInfoTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();

		parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");

		// read from resource
		getRuntime().readSettings(
				this.getClass().getResourceAsStream(
						"VistalinkSettings.xml"));

		// login
		this.securityModule = (ISecurity) getRuntime()
				.getPluginInstance("gov.va.med.hds.cd.security");

		// Kept so testUserInfoFromLogin can compare the login result with a later getUserInfo
		// lookup through equals.
		this.uinfo = this.securityModule.login();
	}

	public void testUserInfoFromLogin() throws Exception {
		IUserInfo uinfo2 = this.securityModule.getUserInfo();

		assertEquals("ROWAN", this.uinfo.getFirstName());
		assertEquals("ELLERY", this.uinfo.getLastName());
		// An absent middle name is expected as an empty string, not null.
		assertEquals("", this.uinfo.getMiddleName());

		// both should return the same information
		assertEquals(this.uinfo, uinfo2);
		assertEquals("ROWAN", uinfo2.getFirstName());
		assertEquals("ELLERY", uinfo2.getLastName());
		assertEquals("", uinfo2.getMiddleName());
	}

	public void testFindUserInfoPrincipal() throws Exception {
		// find a userinfo principal
		Subject subject = this.securityModule.getSubject();

		Set principals = subject.getPrincipals();
		// Exactly one principal is required, because the next line takes whatever the set's
		// iterator yields first.
		assertEquals(1, principals.size());

		IUserInfo uinfo = (IUserInfo) principals.iterator().next();
		assertEquals("ROWAN", uinfo.getFirstName());
		assertEquals("ELLERY", uinfo.getLastName());
		assertEquals("", uinfo.getMiddleName());
	}

	public void testFindMumpsInfoPrincipal() {
		// find a mumps userinfo principal
		Subject subject = this.securityModule.getSubject();

		Set principals = subject.getPrincipals();
		assertEquals(1, principals.size());

		// This cast throws ClassCastException, failing the test, unless the principal implements
		// the Mumps user-info interface.
		IMumpsUserInfo uinfo = (IMumpsUserInfo) principals.iterator().next();
		assertEquals("ROWAN", uinfo.getFirstName());
		assertEquals("ELLERY", uinfo.getLastName());
		assertEquals("", uinfo.getMiddleName());
	}

	protected void tearDown() throws Exception {
		// Ends the session opened in setUp so the next test's setUp logs in afresh.
		this.securityModule.logout();

		super.tearDown();
	}

}
