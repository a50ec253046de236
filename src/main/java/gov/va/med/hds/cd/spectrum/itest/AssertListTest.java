/*
 * Checks that an AssertList fires assert events for an Enter key press, a single click and, once
 * its click count is set to 2, a double click, and that one row is selected afterwards. setUp
 * builds a four-entry list with row 0 selected. It registers a listener that sorts events by ID
 * into two counters and shows the list in a frame before flushing the AWT queue. Each test finds
 * the list in that frame, sends input through the helper and checks one counter and the selection;
 * tearDown clears jfcUnit state and disposes the frame.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;

import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.framework.Assert;
import junit.textui.TestRunner;

/**
 * Tests the AssertList class.
 */
public class AssertListTest extends JFCTestCase
{
    public AssertListTest(String arg0) 
    {
        super(arg0);
    }
    
    public static void main(String[] args) 
    {
        TestRunner.run(AssertListTest.class);
    }

    //-------------------------------------------------------------------------
    // Variables - private
    //-------------------------------------------------------------------------
    private JFCTestHelper helper = new JFCTestHelper();

    //-------------------------------------------------------------------------
    // Variables - private
    //-------------------------------------------------------------------------
    private JFrame f1;
    /**
     * Counts events with ID 2, which the listener treats as mouse clicks.
     */
    private int mouseCount;
    private int enterCount;
    /**
     * Same object the tests find in the frame; the selection asserts read it through this field.
     */
    private AssertList assertList;

    //-------------------------------------------------------------------------
    // Methods - public
    //-------------------------------------------------------------------------
    // test selection of an item using an enter keypress
    public void testEnter() throws Exception
    {
        // make sure we got the AssertList 
        AssertList list = (AssertList)JFCTestHelper.findComponent(AssertList.class, f1, 0);
        // findComponent returns the first AssertList (index 0) inside f1, so the frame must hold
        // exactly the list built in setUp.
        assertNotNull("AssertList <enter> test error: component not found.", list);

        // Enter must raise exactly one ID 1 event, and the selection must still hold a single
        // index.
        helper.sendKeyAction(new KeyEventData(this, list, KeyEvent.VK_ENTER));
        assertEquals("AssertList <enter> test error:", 1, enterCount);
        assertEquals("AssertList <enter> test error:", 1, assertList.getSelectedIndices().length);
    }

    // test selection of an item using a mouse click
    public void testSingleClick() throws Exception
    {
        // make sure we got the AssertList 
        AssertList list = (AssertList)JFCTestHelper.findComponent(AssertList.class, f1, 0);
        assertNotNull("AssertList <enter> test error: component not found.", list);

        helper.enterClickAndLeave(new MouseEventData(this, list, 1));
        assertEquals("AssertList mouse click test error:", 1, mouseCount);
        assertEquals("AssertList mouse click test error:", 1, assertList.getSelectedIndices().length);
    }

    // test selection of an item using a double mouse click
    public void testDoubleClick() throws Exception
    {
        // make sure we got the AssertList 
        AssertList list = (AssertList)JFCTestHelper.findComponent(AssertList.class, f1, 0);
        // Set before the click is sent, so the list already expects two clicks when the event
        // arrives.
        list.setClickCount(2);
        assertNotNull("AssertList <enter> test error: component not found.", list);

        // The event data carries a click count of 2; the double click must still yield one ID 2
        // event, not two.
        helper.enterClickAndLeave(new MouseEventData(this, list, 2));
        assertEquals("AssertList mouse click test error:", 1, mouseCount);
        assertEquals("AssertList mouse click test error:", 1, assertList.getSelectedIndices().length);
    }

    //-------------------------------------------------------------------------
    // Methods - private
    //-------------------------------------------------------------------------
    // called when an enter key is pressed
    private void enterPressed()
    {
        enterCount++;
    }

    // called when the AssertList is clicked with the mouse
    private void mouseClick()
    {
        mouseCount++;
    }

    protected void tearDown() throws Exception 
    {
        // jfcUnit state is cleared before the frame is disposed, and the JUnit teardown runs last.
        JFCTestHelper.cleanUp(this);
        JFCTestHelper.disposeWindow(f1, this);
        super.tearDown();
    }

    protected void setUp() throws Exception 
    { 	
        super.setUp();

        // Both counters start at zero, so the assertions of exactly 1 count only this test's
        // events.
        enterCount = 0;
        mouseCount = 0;
        f1 = new JFrame("Enter Test");

        assertList = new AssertList();
        DefaultListModel model = new DefaultListModel();
        model.addElement(new String("one"));
        model.addElement(new String("two"));
        model.addElement(new String("three"));
        model.addElement(new String("four"));
        assertList.setModel(model);
        // Every test starts with row 0 selected.
        assertList.setSelectedIndex(0);
        assertList.addAssertListener(new IAssertListener()
                {
                    public void valueChanged(AssertEvent e)
                    {
                        // event ID 2: mouse click, event ID 1: enter key
                        if (e.getEventID() == 2)
                        {
                            mouseClick();
                        }
                        else if (e.getEventID() == 1)
                        {
                            enterPressed();
                        }
                        else
                        {
                            // Any ID other than 1 or 2 fails the running test from inside the
                            // listener.
                            Assert.fail("AssertList event failed: wrong eventID " + Integer.toString(e.getEventID()));
                        }
                    }
                });
                
                f1.getContentPane().add(assertList);
                f1.pack();
                f1.show();
        
                // Waits for pending AWT events, so the frame is on screen before a test sends
                // input.
                flushAWT();
    }
}
