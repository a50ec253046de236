/*
 * Drives a CheckList of seven ListItem entries with mouse clicks and arrow, Shift and Space keys,
 * then checks both the selected indices and each item's checked flag. setUp fills a
 * DefaultListModel, puts the list at 200 by 200 in the inherited frame and shows it; the base
 * tearDown disposes the frame. After input each test waits up to 100 ms on the test thread's
 * monitor so queued events can be handled before its asserts run. The tests expect a plain click
 * to select and check, Space to check the whole selection, the checkable model to report the
 * changed items, and Ctrl or Shift clicks only to select.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.checklist.CheckList;
import gov.va.med.hds.cd.spectrum.checklist.ICheckEvent;
import gov.va.med.hds.cd.spectrum.checklist.ICheckable;
import gov.va.med.hds.cd.spectrum.checklist.ICheckableListener;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;

import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.textui.TestRunner;

/**
 * Test the CheckList class.
 */
public class CheckListTest extends AbstractJFCTestCase
{
    //-------------------------------------------------------------------------
    // Variables - private
    //-------------------------------------------------------------------------
    private CheckList checkList;
    /**
     * Its elements are the ListItems themselves, so tests read checked state straight from the
     * model.
     */
    private DefaultListModel listModel;
    /**
     * Used only as a lock object for the timed waits.
     */
    private Thread testThread;
    private static final int NO_MODIFIER = 0;
    /**
     * Changed items from the latest check event in testCheckedEvent.
     */
    private ICheckable[] items;
    
    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------
    public CheckListTest(String name)
    {
        super(name);
    }

    //-------------------------------------------------------------------------
    // Methods - public static
    //-------------------------------------------------------------------------
    public static void main(String[] args)
    {
       TestRunner.run(CheckListTest.class);
    }

    //-------------------------------------------------------------------------
    // Methods - protected
    //-------------------------------------------------------------------------
    protected void setUp() throws Exception 
    {
        super.setUp();
        
        listModel = new DefaultListModel();
        listModel.addElement(new ListItem("Line 1"));
        listModel.addElement(new ListItem("Entry 2"));
        listModel.addElement(new ListItem("String 3"));
        listModel.addElement(new ListItem("Item 4"));
        listModel.addElement(new ListItem("Thing 5"));
        listModel.addElement(new ListItem("Object 6"));
        listModel.addElement(new ListItem("Entity 7"));

        checkList = new CheckList();
        checkList.setModel(listModel);
        frame = new JFrame("CheckListTest");
        frame.getContentPane().add(checkList);
        ((JComponent)checkList).setPreferredSize(new Dimension(200, 200));

        frame.pack();
        frame.show();

        flushAWT();
        // Captured on the thread that later runs the test, which then synchronizes on itself to
        // call wait.
        testThread = Thread.currentThread();
    }

    //-------------------------------------------------------------------------
    // Methods - public
    //-------------------------------------------------------------------------
    
    // test that a mouse click will select and check a list item
    public void testMouseClick() throws Exception
    {
        MouseEventData data = new MouseEventData(this, checkList, 1);
        data.setPosition(8);
        helper.enterClickAndLeave(data);

        Thread.yield();

        synchronized(testThread)
        {
            // wait needs the monitor held, hence the synchronized block; it pauses for up to 100
            // ms.
            testThread.wait(100);
        }
        
        // One plain click must leave exactly row 0 selected and checked.
        assertEquals("CheckList mouse click failed.", 1, checkList.getSelectedIndices().length);
        assertEquals("CheckList mouse click failed.", 0, checkList.getSelectedIndices()[0]);
        assertTrue("CheckList mouse click failed.", ((ICheckable)listModel.getElementAt(0)).isChecked());
    }

    // test that multiple select and check works
    public void testMultipleSelectCheck() throws Exception
    {
        // A Down press and two Shift+Down presses must leave three rows selected; the later
        // asserts show they are rows 0 to 2.
        KeyEventData data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN, NO_MODIFIER, 0);
        helper.sendKeyAction(data);
        
        synchronized(testThread)
        {
            testThread.wait(100);
        }

        data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK, 0);
        helper.sendKeyAction(data);
        
        synchronized(testThread)
        {
            testThread.wait(100);
        }
        
        helper.sendKeyAction(data);
        
        synchronized(testThread)
        {
            testThread.wait(100);
        }

        assertEquals("CheckList multiple select failed:", 3, checkList.getSelectedIndices().length);
        // Selecting alone must check nothing, so all seven items are still unchecked.
        for (int i = 0; i < listModel.getSize(); i++)
        {
            assertFalse("CheckList multiple select failed: checked should be FALSE.", ((ICheckable)listModel.getElementAt(i)).isChecked());
        }
        
        // Space checks every selected row at once: rows 0, 1 and 2 become checked, rows 3 to 6
        // stay unchecked and the selection stays at three rows.
        data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE, NO_MODIFIER, 0);
        helper.sendKeyAction(data);

        synchronized(testThread)
        {
            testThread.wait(100);
        }

        assertEquals("CheckList multiple select failed:", 3, checkList.getSelectedIndices().length);
        for (int i = 0; i < 3; i++)
        {
            assertTrue("CheckList multiple select failed: checked should be TRUE.", ((ICheckable)listModel.getElementAt(i)).isChecked());
        }

        for (int i = 3; i < listModel.getSize(); i++)
        {
            assertFalse("CheckList multiple select failed: checked should be FALSE.", ((ICheckable)listModel.getElementAt(i)).isChecked());
        }
    }

    // tests that CheckableEvent is returned correctly
    public void testCheckedEvent() throws Exception
    {        
        // Each check change replaces items, so the asserts see only the latest event.
        checkList.getCheckableModel().addCheckableListener( new ICheckableListener()
        {
            public void checkChanged(ICheckEvent event)
            {
                items = event.getChangedItems();
            }
        });
        
        KeyEventData data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN, NO_MODIFIER, 0);
        helper.sendKeyAction(data);

        data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK, 0);
        helper.sendKeyAction(data);
        helper.sendKeyAction(data);
        
        data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE, NO_MODIFIER, 0);
        helper.sendKeyAction(data);
        
        // Only one wait follows the four key presses, so all four must be handled within it.
        synchronized(testThread)
        {
            testThread.wait(100);
        }
        
        // Space over rows 0 to 2 must report those three items in list order.
        assertEquals("CheckList event failed:", 3, items.length);
        assertEquals("CheckList event failed:", "Line 1", items[0].toString());
        assertEquals("CheckList event failed:", "Entry 2", items[1].toString());
        assertEquals("CheckList event failed:", "String 3", items[2].toString());

        // data is still the Space event here, so this press acts on the same three selected rows
        // again.
        helper.sendKeyAction(data);

        data = new KeyEventData(this, checkList, KeyEvent.VK_UP, NO_MODIFIER, 0);
        helper.sendKeyAction(data);
        helper.sendKeyAction(data);
        
        data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE, NO_MODIFIER, 0);
        helper.sendKeyAction(data);

        data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK, 0);
        helper.sendKeyAction(data);
        helper.sendKeyAction(data);

        data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE, NO_MODIFIER, 0);
        helper.sendKeyAction(data);

        synchronized(testThread)
        {
            testThread.wait(100);
        }

        assertEquals("CheckList event failed:", 1, items.length);
        assertEquals("CheckList event failed:", "Line 1", items[0].toString());
    }
    
    // test that CTRL mouse clicks do not affect the check status
    public void testCtrlSelect() throws Exception
    {
        // A plain click at y 100, then a Ctrl click at y 5; unlike testMouseClick, the asserts
        // expect two selected rows and no checked item.
        MouseEventData data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK, false, 10, 12, new Point(25, 100));
        helper.enterClickAndLeave(data);

        data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK, false, 10, 12, new Point(25, 5));
        helper.enterClickAndLeave(data);
        Thread.yield();

        synchronized(testThread)
        {
            testThread.wait(100);
        }
        
        assertEquals("CheckList mouse click failed.", 2, checkList.getSelectedIndices().length);
        for (int i = 0; i < checkList.getModel().getSize(); i++)
        {
            assertFalse("CheckList mouse CTRL clicks failed: element is checked.", ((ICheckable)checkList.getModel().getElementAt(i)).isChecked());
        }
    }

    // test that SHIFT mouse clicks do not affect the check status
    public void testShiftSelect() throws Exception
    {
        MouseEventData data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK, false, 10, 12, new Point(25, 100));
        helper.enterClickAndLeave(data);

        // The Shift click extends the selection from the first clicked row to the one at y 5, and
        // the assert expects five rows in that range.
        data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK + InputEvent.SHIFT_MASK, false, 10, 12, new Point(25, 5));
        helper.enterClickAndLeave(data);
        Thread.yield();

        synchronized(testThread)
        {
            testThread.wait(100);
        }
        
        assertEquals("CheckList mouse click failed.", 5, checkList.getSelectedIndices().length);
        for (int i = 0; i < checkList.getModel().getSize(); i++)
        {
            assertFalse("CheckList mouse SHIFT clicks failed: element is checked.", ((ICheckable)checkList.getModel().getElementAt(i)).isChecked());
        }
    }
    
    //-------------------------------------------------------------------------
    // Classes
    //-------------------------------------------------------------------------
    private class ListItem implements ICheckable
    {
        /**
         * Starts false, so every item begins unchecked.
         */
        boolean checked;
        String text = "";
        
        public ListItem()
        {
        }
        
        public ListItem(String text)
        {
            this.text = text;
        }
        
        public boolean isChecked()
        {
            return checked;
        }

        public void setChecked( final boolean checked )
        {
            this.checked = checked;
        }

        /**
         * Returns the text, which testCheckedEvent compares with the reported items.
         */
        public String toString()
        {
            return text;
        } 
    }
}
