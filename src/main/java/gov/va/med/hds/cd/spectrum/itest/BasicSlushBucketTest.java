/*
 * Clicks each of four named buttons inside a BasicSlushBucket and checks that the bucket passes on
 * an ActionEvent whose ID matches the button: Select 1, Select all 2, Remove 3, Remove all 4.
 * setUp puts the bucket in the inherited frame, which the base tearDown disposes. It also
 * registers a listener that stores the latest event in a field. doTest clears that field, finds
 * the button with ButtonFinder by accessible name, clicks it once and reads the stored event back.
 * The checks therefore need the listener to have run by the time the click call returns.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.ISlushBucket;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.finder.Finder;
import junit.textui.TestRunner;

/**
 * Tests the BasicSlushBucket class.
 */
public class BasicSlushBucketTest extends AbstractJFCTestCase
{
    //-------------------------------------------------------------------------
    // Variables - private
    //-------------------------------------------------------------------------
    private ISlushBucket bucket;
    private Thread testThread;
    /**
     * Latest ActionEvent from the bucket; doTest sets it to null before each click, so an event
     * left by the previous button cannot pass.
     */
    private ActionEvent event;
    private static final int ONE_CLICK = 1;
    private JButton button;
    
    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public BasicSlushBucketTest(String name)
    {
        super(name);
    }

    //-------------------------------------------------------------------------
    // Methods - public static
    //-------------------------------------------------------------------------
    public static void main(String[] args)
    {
        TestRunner.run(BasicSlushBucketTest.class);
    }
    
    //-------------------------------------------------------------------------
    // Methods - inner classes
    //-------------------------------------------------------------------------
    // finds a JButton by its accessible name
    private class ButtonFinder extends Finder
    {
        /**
         * Accessible name to match; one finder is reused for all four buttons by resetting this
         * before each search.
         */
        private String name;
        
        public void setName(String name)
        {
            this.name = name;
        }
        
        public String getName()
        {
            return name;
        }
        
        public boolean testComponent( final Component comp )
        {
            // Accepts only JButtons whose accessible name equals name exactly; every JButton
            // searched must have an accessible name, because equals is called on it.
            if (comp instanceof JButton)
            {
                if (comp.getAccessibleContext().getAccessibleName().equals(name))
                {
                    return true;
                }
            }
            
            return false;
        } 
    }

    //-------------------------------------------------------------------------
    // Methods - public
    //-------------------------------------------------------------------------
    // tests firing of ActionEvents
    public void testFireAction() throws Exception
    {
        final ButtonFinder finder = new ButtonFinder();
        
        // Takes the first BasicSlushBucket inside the frame built by setUp.
        final BasicSlushBucket b = (BasicSlushBucket)JFCTestHelper.findComponent(BasicSlushBucket.class, frame, 0);
        assertNotNull("BasicSlushBucket test error: component not found.", b);
 
        // single select
        finder.setName("Select");
        // Each doTest call stands alone because it clears the event first, so these four steps
        // could run in any order.
        doTest(finder, b, 1);
        
        // select all
        finder.setName("Select all");
        doTest(finder, b, 2);

        // remove
        finder.setName("Remove");
        doTest(finder, b, 3);

        // remove all
        finder.setName("Remove all");
        doTest(finder, b, 4);
    }

    //-------------------------------------------------------------------------
    // Methods - private
    //-------------------------------------------------------------------------
    // find the button and assure that it was actually fired
    private void doTest(ButtonFinder finder, BasicSlushBucket b, int eventID) throws Exception
    {
        // Searches only inside the bucket, returning the first button the finder accepts.
        button = (JButton)JFCTestHelper.findComponent(finder, b, 0);
        assertNotNull("BasicSlushBucket mouse click test error: button not found:" + finder.getName(), button);
        event = null;

        // One click with mouse enter and leave; the listener must have stored the event before
        // this returns.
        helper.enterClickAndLeave(new MouseEventData(this, button, ONE_CLICK));
        
        assertNotNull("BasicSlushBucket mouse click test error: event null on button " + finder.getName(), event);
        // The ID distinguishes the four buttons; for Remove all, 4 is expected.
        assertEquals("BasicSlushBucket mouse click test error: wrong event returned on button " + finder.getName() + ":", eventID, event.getID());        
    }
    
    //-------------------------------------------------------------------------
    // Methods - protected
    //-------------------------------------------------------------------------
    // setup AbstractJFCTestCase
    protected void setUp() throws Exception 
    {
        testThread = Thread.currentThread();
        
        super.setUp();
        bucket = new BasicSlushBucket();

        frame = new JFrame("BasicSlushBucket Test");
        // The field has the interface type ISlushBucket, so it is cast to JComponent to be added
        // to the content pane.
        frame.getContentPane().add((JComponent)bucket);

        bucket.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        event = e;
                    }
                });
        frame.pack();
        frame.show();
        // Waits for pending AWT events so the buttons can be found and clicked.
        flushAWT();
    }
}
