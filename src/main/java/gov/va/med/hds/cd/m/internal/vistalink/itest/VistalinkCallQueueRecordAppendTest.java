/*
 * Checks that a call cache written by one runtime gets added to, not replaced, by a later runtime.
 * testAppend first records call 4 from CallFactory under VistalinkRecordSettings.xml and shuts
 * that runtime down. It then builds a fresh TestRuntime under VistalinkRecordAppendSettings.xml
 * and records call 0. Last, it parses callcache.xml and uses XPath to require exactly one
 * callEntry per call name.
 */
package gov.va.med.hds.cd.m.internal.vistalink.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

public class VistalinkCallQueueRecordAppendTest
   extends RuntimeTestCase
{

   /**
    * Creates a new VistalinkCallQueueRecordAppendTest object.
    * 
    * @param name
    */
   public VistalinkCallQueueRecordAppendTest( String name )
   {
      super( name );
   }
   
   /**
    * This is a relative path, so it resolves against the working directory; the test only passes
    * if both recording runs write their entries to this file.
    */
   final String baseFileName = "callcache.xml";
   
   public void testAppend()
      throws Exception
   {
      // prepare a cache with one command in it
      writeFirstTime();
  
      // start again with different call and settings to 
      // ensure that we are resuming the same cache.
      setRuntime( new TestRuntime() );
      // The previous runtime was shut down and set to null by writeFirstTime, so the new
      // TestRuntime needs the registry parsed into it again.
      parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
      getRuntime().readSettings(getClass().getResourceAsStream( "VistalinkRecordAppendSettings.xml" ));
      securityModule = (ISecurity)getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
      securityModule.login();
      IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
      mumps = factory.create( desc );
      // Index 0 picks a different call than the index 4 recorded first, so the two entries can be
      // told apart by name.
      CallRequestExpectedResultPair secondRequest = CallFactory.getInstance().create( 0 );
      mumps.callRPC( secondRequest.request.getCallName(), secondRequest.request.getParams() );
      securityModule.logout();
      getRuntime().shutdown();
      setRuntime( null );
      
      SAXReader reader = new SAXReader();
      FileInputStream cacheStream = new FileInputStream( new File( baseFileName ));
      Document document;
      try
      {
         document = reader.read( cacheStream );
      }
      finally
      {
         cacheStream.close();
      }
      // Only the names of the RPCs are checked; the elapsed time
      // varies depending upon the hardware.
      CallRequestExpectedResultPair firstRequest = CallFactory.getInstance().create( 4 );
      String callEntryXpath = "/callRequestCache/calls/callEntry";
      // A count of 0 means a call was lost, and a count of 2 means it was written twice; the test
      // treats 'XHD TEST INPUT LIST' as the name of call 4.
      List nodes = new Dom4jXPath( callEntryXpath + "[name='XHD TEST INPUT LIST']" ).selectNodes( document );
      assertTrue( "Appended cache did not contain the call mapped to key '" + firstRequest.request.getCallName()+"'" , nodes.size() == 1 );
      nodes = new Dom4jXPath( callEntryXpath + "[name='XWB EXAMPLE WPTEXT']" ).selectNodes( document );
      assertTrue( "Appended cache did not contain the call '" + secondRequest.request.getCallName()+"'" , nodes.size() == 1 );
   }


   /**
    * Uses the runtime the test case already holds, records only call 4, and leaves the runtime
    * null, so the caller must install a new one.
    */
   private void writeFirstTime()
      throws Exception
   {
      parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
      getRuntime().readSettings(getClass().getResourceAsStream( "VistalinkRecordSettings.xml" ));
      securityModule = (ISecurity)getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
      securityModule.login();
      IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
      mumps = factory.create( desc );
      CallRequestExpectedResultPair firstRequest = CallFactory.getInstance().create( 4 );
      mumps.callRPC( firstRequest.request.getCallName(), firstRequest.request.getParams() );
      securityModule.logout();
      getRuntime().shutdown();
      setRuntime( null );
   }

   private IMumps mumps;
   private ISecurity securityModule;
}
