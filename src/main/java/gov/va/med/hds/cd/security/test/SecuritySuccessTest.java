package gov.va.med.hds.cd.security.test;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;

import java.security.PrivilegedAction;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * Success authentication tests.
 * </p>
 */

@SuppressWarnings("all")
public class SecuritySuccessTest extends RuntimeTestCase
{

	/**
	 * Constructs a new test instance based on the given name.
	 * @param arg0 Test name.
	 */
	public SecuritySuccessTest(String arg0)
	{
		super(arg0);
   }

	/**
	 * Initialize test instance.
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		// The registry is parsed after base setup and before the security instance is looked up.
		parseRegistryResource("MockRegistrySuccess.xml");
		securityPlugin = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
	}

	/**
	 * Test a simple authentication.
	 * @throws Exception On error.
	 */
	public void testSimpleAuthentication() throws Exception
	{
		securityPlugin.login();
		securityPlugin.logout();
	}

   /**
    * Test authorization of a privileged action using simple action method.
    * @throws Exception On error.
    */
   public void testSimpleActionAuthorization() throws Exception,gov.va.med.hds.cd.security.SecurityException
   {
      securityPlugin.login();
      // The action does nothing, so this only checks that doAs with the logged-in subject
      // completes without an exception.
      Subject.doAs(securityPlugin.getSubject(),
         new PrivilegedAction()
         {
            public Object run()
            {
               return null;
            }
         }
      );
      securityPlugin.logout();
   }

   /**
    * Test ability to convert user info from login result using security API.
    * @throws Exception On error.
    */
   public void testUserInfoFromLogin() throws Exception
   {
      IUserInfo uinfo = securityPlugin.login();
      IUserInfo uinfo2 = securityPlugin.getUserInfo();
      // These expected values are the ones MockLoginModule.commit passes to MockPrincipal. Change
      // both together.
      assertEquals("MockFirst",uinfo.getFirstName());
      assertEquals("MockLast",uinfo.getLastName());
      assertEquals("MockMiddle",uinfo.getMiddleName());
      assertEquals("MockM.D.",uinfo.getTitle());
      // The login result and the later getUserInfo() must be equal by equals(), and both must
      // carry the same names.
      assertEquals(uinfo,uinfo2);
      assertEquals("MockFirst",uinfo2.getFirstName());
      assertEquals("MockLast",uinfo2.getLastName());
      assertEquals("MockMiddle",uinfo2.getMiddleName());
      assertEquals("MockM.D.",uinfo2.getTitle());
      securityPlugin.logout();
   }
   
   /**
    * Test verifying that login adds the IUserInfo principal instance to the subject.
    * @throws Exception On error.
    */
   public void testFindUserInfoPrincipal() throws Exception
   {
      securityPlugin.login();
      Subject subject = securityPlugin.getSubject();
      Set principals  = subject.getPrincipals();
      // commit adds exactly one principal. Any other principal on the subject breaks this count.
      assertEquals(1,principals.size()); 
      // The cast holds because the only principal is a MockPrincipal, which implements IUserInfo.
      IUserInfo uinfo = (IUserInfo)principals.iterator().next();
      assertEquals("MockFirst",uinfo.getFirstName());
      assertEquals("MockLast",uinfo.getLastName());
      assertEquals("MockMiddle",uinfo.getMiddleName());
      assertEquals("MockM.D.",uinfo.getTitle());
      securityPlugin.logout();
   }

   /**
	 * Test cleanup.
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}

	private ISecurity securityPlugin = null;

}
