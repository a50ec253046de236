package gov.va.med.hds.cd.m.internal.xmlcache.itest;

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
      TestSuite suite = new TestSuite( "Test for gov.va.med.hds.cd.m.internal.xmlcache.itest" );
      // This is the only test class added here; a new test class must be added to this suite to
      // run with it.
      suite.addTest( new TestSuite( XmlCacheCallQueueTest.class ));
      return suite;
   }
   
}
