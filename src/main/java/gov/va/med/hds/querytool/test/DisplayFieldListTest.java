/*
 * Exercises the display-field list: adding fields and reading size and elements back, reordering
 * with moveUp and moveDown, bulk removal with clearAll, and the list-data events those changes
 * send. setUp builds a fresh list for each test, plus a listener that records the kind of the last
 * event and the event itself and then notifies a shared lock. Several tests call testSizeAdd first
 * to load four known fields, so later index checks depend on its field texts, IDs and order. Tests
 * that expect events either read the recorded state at once or wait on a monitor that a listener
 * notifies.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.DisplayFieldList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IDisplayFieldList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DisplayFieldListTest extends TestCase {
	/**
	 * Recreated in setUp, so no field or listener carries over from one test method to the next.
	 */
	private IDisplayFieldList list;

    /**
     * Code of the last callback the displayed listener saw: 1 for removed, 2 for changed, 4 for
     * added. Each call overwrites rather than combines, so after four adds it reads 4.
     */
    private int displayedListenerCalled = 0;
    private ListDataListener displayedListener = null;

    private int availableListenerCalled = 0;
    private ListDataListener availableListener = null;

    /**
     * Monitor the listeners notify; testAddListDataListener waits on it only when no callback has
     * been recorded yet.
     */
    private Object lock = new Object();

    // Used by the testClearAll test case.
    private int callCount;
    private int callSize;

    /**
     * Thread that ran setUp; testClearAll waits on it and notifyThread notifies it, so both use
     * the same monitor object.
     */
    private Thread testThread;
    /**
     * Last event passed to the displayed listener, set to null before each move so an earlier
     * event can't satisfy the index checks.
     */
    private ListDataEvent event;

	/**
	 * Constructor for DisplayFieldListTest.
	 * @param arg0
	 */
	public DisplayFieldListTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
		TestRunner.run(DisplayFieldListTest.class);
	}

	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
        // Captured here so the clearAll listener registered later and the test's own wait
        // synchronize on the same object.
        testThread = Thread.currentThread();
		list = new DisplayFieldList();
		super.setUp();

		displayedListener = new ListDataListener() {
            public void intervalRemoved(ListDataEvent e) {
                displayedListenerCalled = 1;
                event = e;
                clearLock();
            }
            public void contentsChanged(ListDataEvent e) {
                displayedListenerCalled = 2;
                event = e;
                clearLock();
            }
            public void intervalAdded(ListDataEvent e) {
                displayedListenerCalled = 4;
                event = e;
                clearLock();
            }
		};

        availableListener = new ListDataListener() {
            public void intervalRemoved(ListDataEvent e) {
                availableListenerCalled = 1;
                clearLock();
            }
            public void contentsChanged(ListDataEvent e) {
                availableListenerCalled = 2;
                clearLock();
            }
            public void intervalAdded(ListDataEvent e) {
                availableListenerCalled = 4;
                clearLock();
            }
		};
	}

    /**
     * Wakes one thread waiting on lock; Object.notify must be called while holding the monitor,
     * hence the synchronized block, or it throws IllegalMonitorStateException.
     */
    private void clearLock() {
        synchronized (lock) {
            lock.notify();
        }
    }

	/**
	 * Adds four fields one at a time and checks the size after each, so a failure shows which add
	 * went wrong. The fields get display texts "Test column" to "Test column4" and IDs
	 * "Test.Column1" to "Test.Column4", in that order.
	 */
	public void testSizeAdd() {
        IDisplayField displayField = new DisplayField();
        displayField.setDisplayText("Test column");
        displayField.setColumnWidth(80);
        displayField.setID("Test.Column1");
        list.add(displayField);
        assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 1, list.size());

        displayField = new DisplayField();
        displayField.setDisplayText("Test column2");
        displayField.setColumnWidth(40);
        displayField.setID("Test.Column2");
        list.add(displayField);
        assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 2, list.size());

        displayField = new DisplayField();
        displayField.setDisplayText("Test column3");
        displayField.setColumnWidth(40);
        displayField.setID("Test.Column3");
        list.add(displayField);
        assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 3, list.size());

        displayField = new DisplayField();
        displayField.setDisplayText("Test column4");
        displayField.setColumnWidth(40);
        displayField.setID("Test.Column4");
        list.add(displayField);
        assertEquals("DisplayFieldList.getSize or add failed: Wrong number of display fields:", 4, list.size());
	}

	/**
	 * Test the listeners.
	 * @throws InterruptedException
	 */
	public void testAddListDataListener() throws InterruptedException {
		list.addListDataListener(displayedListener);
		displayedListenerCalled = 0;
		this.testSizeAdd();
        // If the listener already ran during the adds, the wait is skipped, since Object.wait only
        // wakes on notifies that arrive after it starts.
        if (displayedListenerCalled == 0) {
            synchronized (lock) {
                lock.wait();
            }
        }
        // A value of 4 means the last event was intervalAdded, from the fourth add.
        assertEquals("DisplayFieldList listeners were not called:", 4, displayedListenerCalled);

        // Test MoveUp
        displayedListenerCalled = 0;
        event = null;
        // Moving index 1 up swaps positions 1 and 0; the event reports the lower index first, as
        // index0 0 and index1 1.
        list.moveUp(1);
        // The swap is expected to arrive as a single contentsChanged event (code 2), not as a
        // remove followed by an add.
        assertEquals("DisplayFieldList listeners were not called:", 2, displayedListenerCalled);
        assertNotNull("DisplayFieldList listener failed: event object is null.", event);
        assertEquals("DisplayFieldList listener failed:", 0, event.getIndex0());
        assertEquals("DisplayFieldList listener failed:", 1, event.getIndex1());

        // Test MoveDown
        displayedListenerCalled = 0;
        event = null;
        // With four fields, moving index 2 down swaps positions 2 and 3, so the event is expected
        // to span 2 to 3.
        list.moveDown(2);
        assertEquals("DisplayFieldList listeners were not called:", 2, displayedListenerCalled);
        assertNotNull("DisplayFieldList listener failed: event object is null.", event);
        assertEquals("DisplayFieldList listener failed:", 2, event.getIndex0());
        assertEquals("DisplayFieldList listener failed:", 3, event.getIndex1());
	}

	public void testGetElementAt() {
		this.testSizeAdd();

        // Indices follow insertion order from testSizeAdd: 0 is "Test column", 1 has ID
        // "Test.Column2", and 2 is "Test column3".
        assertEquals("DisplayFieldList.getElementAt:", "Test column", ((IDisplayField)(list.get(0))).getDisplayText());
        assertEquals("DisplayFieldList.getElementAt:", "Test.Column2", ((IDisplayField)(list.get(1))).getID());
        assertEquals("DisplayFieldList.getElementAt:", "Test column3", ((IDisplayField)(list.get(2))).getDisplayText());
	}

    public void testClearAll() throws InterruptedException {
        callCount = 0;
        callSize = 0;
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {}
            public void contentsChanged(ListDataEvent e) {}
            public void intervalRemoved(ListDataEvent e) {
                callCount++;
                // Inclusive span of the removed range; removing indices 0 to 3 gives 3 - 0 + 1 =
                // 4.
                callSize = e.getIndex1() - e.getIndex0() + 1;
                notifyThread();
            }
        });

        // Set up the test conditions
        testSizeAdd();
        assertEquals("DisplayFieldList ClearAll test failed:", 4, list.size());

        // Run the method
        // Wait until the ListDataListener has run(up to 1 second)
        list.clearAll();
        // The wait is capped at 1000 ms, so even if the listener's notify came before this wait
        // began, the test still goes on to check the counters after a second.
        synchronized (testThread) {
            testThread.wait(1000);
        }

        // Test the results
        assertEquals("DisplayFieldList.clearAll failed:", 0, list.size());
        // One event covering all four rows is expected, not four single-row removals.
        assertEquals("DisplayFieldList.clearAll failed:", 1, callCount);
        assertEquals("DisplayFieldList.clearAll failed:", 4, callSize);
    }

    /**
     * moveDown on the last index (1 of 2) is expected to leave the order alone, while moveDown(0)
     * swaps the two fields.
     */
    public void testMoveDown() {
        IDisplayField f1 = new DisplayField();
        f1.setDisplayText("f1");
        f1.setID("f1");
        
        IDisplayField f2 = new DisplayField();
        f2.setDisplayText("f2");
        f2.setID("f2");

        list.add(f1);
        list.add(f2);

        // Test down repeat boundaries
        list.moveDown(1);
        assertEquals("DisplayFieldList.moveDown failed:", 2, list.size());
        assertEquals("DisplayFieldList.moveDown failed:", "f1", ((IDisplayField)(list.get(0))).getDisplayText());
        assertEquals("DisplayFieldList.moveDown failed:", "f2", ((IDisplayField)(list.get(1))).getDisplayText());
        
        list.moveDown(0);
        assertEquals("DisplayFieldList.moveDown failed:", "f2", ((IDisplayField)(list.get(0))).getDisplayText());
        assertEquals("DisplayFieldList.moveDown failed:", "f1", ((IDisplayField)(list.get(1))).getDisplayText());
    }

    /**
     * Mirror of testMoveDown: moveUp(0) at the top leaves the order alone, and moveUp(1) swaps the
     * pair.
     */
    public void testMoveUp() {
        IDisplayField f1 = new DisplayField();
        f1.setDisplayText("f1");
        f1.setID("f1");
        
        IDisplayField f2 = new DisplayField();
        f2.setDisplayText("f2");
        f2.setID("f2");

        list.add(f1);
        list.add(f2);

        // Test up repeat boundaries
        list.moveUp(0);
        assertEquals("DisplayFieldList.moveDown failed:", 2, list.size());
        assertEquals("DisplayFieldList.moveDown failed:", "f1", ((IDisplayField)(list.get(0))).getDisplayText());
        assertEquals("DisplayFieldList.moveDown failed:", "f2", ((IDisplayField)(list.get(1))).getDisplayText());
        
        list.moveUp(1);
        assertEquals("DisplayFieldList.moveDown failed:", "f2", ((IDisplayField)(list.get(0))).getDisplayText());
        assertEquals("DisplayFieldList.moveDown failed:", "f1", ((IDisplayField)(list.get(1))).getDisplayText());
    }

    /**
     * If the listener runs on the test thread before testClearAll reaches its wait, this notify
     * wakes nothing, and the wait ends by its timeout instead.
     */
    private void notifyThread() {
        synchronized (testThread) {
            testThread.notifyAll();
        }
    }
}
