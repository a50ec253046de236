/*
 * Runs the shared CallFactory call suite against an IMumps connection from the runtime plugin
 * system. Before each test, setUp loads the registry and cache settings, logs in through the
 * security plugin and creates the connection. tearDown logs out before the base class cleans up.
 */
package gov.va.med.hds.cd.m.internal.xmlcache.test;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

public class XmlCachePluginTest extends RuntimeTestCase {

	public XmlCachePluginTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
    //initialize the registry model from xml stream resource
    parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
    //install settings in the passed input stream into the registry
    getRuntime().readSettings(getClass().getResourceAsStream("CacheSettings.xml"));
    //load the security plugin and log in
    securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
    securityModule.login();

    // The descriptor and the factory are looked up under the same plugin id, and the descriptor is
    // passed to create.
    IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
    IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
		mumps = factory.create(desc);
	}

	protected void tearDown() throws Exception {
    // Uses the module stored by setUp, so setUp must have got past login for this call to work.
    securityModule.logout();
		super.tearDown();
  }

  public void testCallSuite() throws Exception {
    // Every CallFactory check runs inside this one test method, so the first failing call fails
    // the whole test.
    CallFactory.getInstance().executeCallSuite(mumps);
  }

  private IMumps mumps;
  private ISecurity securityModule;
}
