package gov.va.med.hds.cd.m.internal.vistalink.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This class is used to run all the tests in this package.
 */
public class AllTests {

  /**
   * Returns a TestSuite containing all the TestCase classes in this test package.
   * 
   * @return The JUnit test suite.
   */
  public static Test suite() {
     TestSuite suite = 
        new TestSuite( "Test for gov.va.med.hds.cd.m.vistalink.itest" );
     // Each class is wrapped in its own TestSuite, so JUnit runs every public test method of that
     // class on a fresh instance.
     suite.addTest( new TestSuite( VistalinkCallTest.class ));
     suite.addTest( new TestSuite( VistalinkCallQueueRecordTest.class ));
     suite.addTest( new TestSuite( VistalinkCallQueueRecordAppendTest.class ));
     suite.addTest( new TestSuite( RpcTimeoutOverrideTest.class ));
     return suite;
  }
   
}
