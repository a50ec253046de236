package gov.va.med.hds.querytool.itest;

import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

/**
 * Provides common logic for tests that utilize the JFCTest classes.
 */
public class AbstractJFCTestCase extends JFCTestCase {

   JFCTestHelper helper = new JFCTestHelper();

   JFrame frame;

   public AbstractJFCTestCase() {
  }

   public AbstractJFCTestCase(String s) {
    super(s);
  }

  /* (non-Javadoc)
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() throws Exception {
    // Clear the helper's state first, then dispose the frame a subclass opened, and only then run
    // the base teardown.
    JFCTestHelper.cleanUp(this);
    JFCTestHelper.disposeWindow(frame, this);
    super.tearDown();
  }
}
