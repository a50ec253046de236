/*
 * Runs CallFactory's shared call suite against an IMumps connection built under the settings in
 * VistalinkSettings.xml. setUp parses the registry, reads those settings, logs in, and creates the
 * IMumps through the M plugin's factory; tearDown logs out before the base class tears down.
 */
package gov.va.med.hds.cd.m.internal.vistalink.itest;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

public class VistalinkCallTest
   extends RuntimeTestCase
{
   /**
    * Creates a new VistalinkCallTest object.
    * 
    * @param name
    */
   public VistalinkCallTest( String name )
   {
      super( name );
   }


   @Override
   protected void setUp() throws Exception
   {
      super.setUp();
      parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
      getRuntime().readSettings(getClass().getResourceAsStream( "VistalinkSettings.xml" ));
      securityModule = (ISecurity)getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
      // Login happens before the factory creates the IMumps, and the matching logout is in
      // tearDown, so each test method runs inside one login.
      securityModule.login();
      IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
      mumps = factory.create( desc );
   }

	public void testCallSuite() throws Exception {
		CallFactory.getInstance().executeCallSuite(mumps);
	}
   
   @Override
   protected void tearDown() throws Exception
   {
      securityModule.logout();
      super.tearDown();
   }

   private static ISecurity securityModule = null;
   private IMumps mumps = null;
}
