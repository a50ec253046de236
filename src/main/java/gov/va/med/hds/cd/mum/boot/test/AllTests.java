/*
 * Builds one JUnit suite that runs the tests of BootTest and then those of BootTest2, in the order
 * they are added.
 */
package gov.va.med.hds.cd.mum.boot.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests 
{

  public static Test suite()
  {
    TestSuite suite =
      new TestSuite("Test for gov.va.med.hds.cd.mum.boot.test");
    //$JUnit-BEGIN$
    suite.addTest(new TestSuite(BootTest.class));
    suite.addTest(new TestSuite(BootTest2.class));
    //$JUnit-END$
    return suite;
  }

}
