/*
 * Checks that the shared CallFactory yields a non-null pair with a non-null request for every
 * index from zero up to its reported count.
 */
package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.test.CallFactory;

import junit.framework.TestCase;

public class CallFactoryTest
    extends TestCase {

  public CallFactoryTest(String name) {
    super(name);
  }

  public void testCreateCalls() throws Exception {
    CallFactory cf = CallFactory.getInstance();

    // A count of zero makes the test pass with no assertions run.
    for (int i = 0; i < cf.getCount(); i++) {

      CallRequestExpectedResultPair call = cf.create(i);

      assertNotNull(call);
      assertNotNull(call.request);
    }
  }
}
