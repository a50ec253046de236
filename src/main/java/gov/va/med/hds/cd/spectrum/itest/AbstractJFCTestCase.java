package gov.va.med.hds.cd.spectrum.itest;

import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

/**
 * This class can be subclassed to test a Swing component. It takes the work of frame and disposing it out of creating the tests.
 */
public class AbstractJFCTestCase extends JFCTestCase
{
    //-------------------------------------------------------------------------
    // Variables - protected
    //-------------------------------------------------------------------------
    protected JFCTestHelper helper = new JFCTestHelper();
    /**
     * Subclasses must assign this in setUp; tearDown disposes whatever window it holds.
     */
    protected JFrame frame;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    /**
     * Creates a new <code>AbstractJFCTestCase</code> object.
     */
    public AbstractJFCTestCase(String name)
    {
        super(name);
    }

    //-------------------------------------------------------------------------
    // Methods - protected
    //-------------------------------------------------------------------------
    protected void tearDown() throws Exception 
    {
        // Lets jfcUnit clear its state for this test, then disposes the subclass's frame before
        // the base teardown, so no window carries over into the next test.
        JFCTestHelper.cleanUp(this);
        JFCTestHelper.disposeWindow(frame, this);
        super.tearDown();
    } 	
}
