package gov.va.med.hds.cd.m.internal.vistalink.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * Checks that a runtime using the record settings writes the RPC it makes to callcache.xml, with a
 * name and an elapsed time.
 */
public class VistalinkCallQueueRecordTest
   extends RuntimeTestCase
{

   /**
    * Creates a new VistalinkCallQueueRecordTest object.
    * 
    * @param name
    */
   public VistalinkCallQueueRecordTest( String name )
   {
      super( name );
   }
   

   /** {@inheritDoc}
    * @see junit.framework.TestCase#setUp()
    */
   protected void setUp() throws Exception
   {
      super.setUp();
      parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
      // Only the registry and record settings are loaded here; login and creation of the M
      // instance happen inside the test.
      getRuntime().readSettings(getClass().getResourceAsStream( "VistalinkRecordSettings.xml" ));
   }
   
   public void testCreateVistalinkCallQueue() throws Exception {
      String baseFileName = "callcache.xml";
      String expectedResultFilePath = "/gov/va/med/hds/cd/m/internal/vistalink/itest/ExpectedResult1.xml";
      securityModule = (ISecurity)getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
      securityModule.login();
      IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
      mumps = factory.create( desc );
      CallRequestExpectedResultPair request = CallFactory.getInstance().create( 4 );
      // Only call 4 is made, so a single entry with its name is expected.
      mumps.callRPC( request.request.getCallName(), request.request.getParams() );
      securityModule.logout();
      // Logout and shutdown happen inside the test, before the file is read, and not in tearDown.
      getRuntime().shutdown();
      // TODO: Get a more elegant way to terminate than setting to null
      // for completeness, you just need to release all references
      // to this runtime object
      setRuntime( null );
      
      SAXReader reader = new SAXReader();
      FileInputStream in = new FileInputStream( new File( baseFileName ));
      Document document;
      try {
         document = reader.read( in );
      } finally {
         in.close();
      }
      // Only the names of the RPCs are checked; the elapsed time
      // varies depending upon the hardware, so only its presence is checked.
      String callEntryXpath = "/callRequestCache/calls/callEntry";
      // Exactly one entry with this name is expected; a repeated entry fails as well as a missing
      // one.
      List nodes = new Dom4jXPath( callEntryXpath + "[name='XHD TEST INPUT LIST']" ).selectNodes( document );
      assertEquals( "The Cache is missing the RPC call mapped to key '" + request.request.getCallName()+"'" , 1, nodes.size() );
      // Matches elapsedTime under any entry, so a single match is enough. Its value is not checked
      // because timings vary.
      nodes = new Dom4jXPath( callEntryXpath + "/elapsedTime" ).selectNodes( document );
      assertTrue( "The Cache is missing elapsed time for the RPC call '" + request.request.getCallName()+"'" , nodes.size() >= 1 );
   }

   /** {@inheritDoc}
    * @see junit.framework.TestCase#tearDown()
    */
   protected void tearDown() throws Exception
   {
      super.tearDown();
   }

   private IMumps mumps;
   private ISecurity securityModule;
}
