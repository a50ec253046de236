/*
 * Runs CallFactory's call suite against an IMumps built from CacheSettings.xml, with setUp logging
 * in and creating the instance and tearDown logging out. Two private methods can regenerate the
 * cache data. Each builds its own TestRuntime, attaches a log handler that fails on any log
 * record, replays a range of CallFactory calls under Cache1Settings.xml or Cache2Settings.xml, and
 * then shuts down. testCallSuite calls them before the suite only when RECORD_DATA is true.
 */
package gov.va.med.hds.cd.m.internal.xmlcache.itest;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import junit.framework.Assert;

public class XmlCacheCallQueueTest
   extends RuntimeTestCase
{
   /**
    * Creates a new XmlCacheCallQueueTest object.
    * 
    * @param name
    */
   public XmlCacheCallQueueTest( String name )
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
      getRuntime().readSettings(getClass().getResourceAsStream( "CacheSettings.xml" ));
      securityModule = (ISecurity)getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
      securityModule.login();
      IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
      mumps = factory.create( desc );
   }
   
   
   /**
    * While this is false, testCallSuite skips both recording methods and only runs the suite;
    * setting it to true runs recordCacheData1 and then recordCacheData2 first.
    */
   private static final boolean RECORD_DATA = false;

   /** {@inheritDoc}
    * @see junit.framework.TestCase#tearDown()
    */
   protected void tearDown() throws Exception
   {
      securityModule.logout();
      super.tearDown();
   }

   /**
    * Generates the data for this test based on Vistalink Test 
    * @throws Exception
    */
   private void recordCacheData1()
      throws Exception
   {
      // This runtime is separate from the one setUp built, so recording reads its own settings and
      // its shutdown is local to this method.
      TestRuntime runtime = new TestRuntime();
      IHandler recordHandler;
      // The handler is kept in recordHandler so that it can be removed once recording ends.
      runtime.getLogger( "gov.va.med.hds.cd" ).addHandler( recordHandler = new IHandler() {
         public void close()
         {
         }
         public void publish( ILogRecord logRecord )
         {
            // any log record results in failure, with the record's message
            Assert.fail( logRecord.getMessage() );
         }
      });
      // The descriptors are read straight into the local runtime, while setUp uses
      // parseRegistryResource on the test's own runtime.
      runtime.readPluginDescriptors( getClass().getResourceAsStream( "/gov/va/med/hds/cd/m/Registry.xml" ));
      runtime.readSettings( getClass().getResourceAsStream( "Cache1Settings.xml" ));
      ISecurity securityModule = (ISecurity)runtime.getPluginInstance( "gov.va.med.hds.cd.security" );
      securityModule.login();
      IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)runtime.getPluginInstance( "gov.va.med.hds.cd.m" );
      IMumps mumps = factory.create( desc );
      CallFactory cfactory = CallFactory.getInstance();
      // Indices 0, 1 and 2 go into this recording, and recordCacheData2 starts at 3. For a count
      // of 10, the second run covers 3 to 9, so the two runs together replay every index from 0 to
      // getCount() - 1.
      for (int i = 0; i < 3; i++)
      {
         ICallRequest r = cfactory.create( i ).request;
         mumps.callRPC( r.getCallName(), r.getParams() );
      }
      securityModule.logout();
      runtime.shutdown();
      runtime = null;
      // remove handler we added so that it doesn't interfere with general tests
      log.removeHandler( recordHandler );
   }

   /**
    * Generates the data for this test based on Vistalink Test 
    * @throws Exception
    */
   private void recordCacheData2()
      throws Exception
   {
      TestRuntime runtime = new TestRuntime();
      IHandler recordHandler;
      runtime.getLogger( "gov.va.med.hds.cd" ).addHandler( recordHandler = new IHandler() {
         public void close()
         {
         }
         public void publish( ILogRecord logRecord )
         {
            // any log record results in failure, with the record's message
            Assert.fail( logRecord.getMessage() );
         }
      });
      runtime.readPluginDescriptors( getClass().getResourceAsStream( "/gov/va/med/hds/cd/m/Registry.xml" ));
      runtime.readSettings( getClass().getResourceAsStream( "Cache2Settings.xml" ));
      ISecurity securityModule = (ISecurity)runtime.getPluginInstance( "gov.va.med.hds.cd.security" );
      securityModule.login();
      IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      IMumpsFactory factory = (IMumpsFactory)runtime.getPluginInstance( "gov.va.med.hds.cd.m" );
      IMumps mumps = factory.create( desc );
      CallFactory cfactory = CallFactory.getInstance();
      // If getCount() is 3 or less, this loop body does not run and this pass records no calls.
      for (int i = 3; i < cfactory.getCount(); i++)
      {
         ICallRequest r = cfactory.create( i ).request;
         mumps.callRPC( r.getCallName(), r.getParams() );
      }
      securityModule.logout();
      runtime.shutdown();
      runtime = null;
      // remove handler we added so that it doesn't interfere with general tests
      log.removeHandler( recordHandler );
   }


   public void testCallSuite() throws Exception {
      // RECORD_DATA is a compile-time constant, so with false only the suite below runs, against
      // the instance setUp created.
      if (RECORD_DATA)
      {
         recordCacheData1();
         recordCacheData2();
      }
      CallFactory.getInstance().executeCallSuite(mumps);
   }
   
   
   private IMumps mumps;
   private ISecurity securityModule;
}
