/*
 * Tests the AvailableColumnList Swing list model by letting the test class itself act as the
 * IAvailableColumnsList that the list reads from. setUp installs this object as the column model,
 * so the list's size and element lookups are answered by size and get over an in-memory list of
 * DisplayField rows that setupRows appends to. When the list registers with its model through
 * addListDataListener, the listener is kept as dummyListener. testChangedEvent fires events into
 * that listener directly and checks that the list forwards them to its own listeners on the Swing
 * event thread, and that forwarding stops once the test listener is removed.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.ui.AvailableColumnList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.textui.TestRunner;

public class AvailableColumnListTest extends MAbstractTestCase implements IAvailableColumnsList {

  private AvailableColumnList columnList;
  private List list;
  /**
   * This is the monitor for the timed waits in testChangedEvent; wait needs the lock held, which
   * the synchronized blocks provide.
   */
  private Thread testThread;

  private ListDataListener listener;
  private List eventList;
  /**
   * This holds the listener the column list registered on this model and is set only in
   * addListDataListener. testChangedEvent calls it to simulate model changes.
   */
  private ListDataListener dummyListener;

  /**
   * @param name
   */
  public AvailableColumnListTest(String name) {
    super(name);
  }

  public static void main(String[] args) {
    TestRunner.run(AvailableColumnListTest.class);
  }

  /* (non-Javadoc)
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    columnList = new AvailableColumnList();
    columnList.setAvailableColumnModel(this);
    list = new ArrayList();
    testThread = Thread.currentThread();
  }

  /**
   * Method testGetSize.
   *
   */
  public void testGetSize() {
    // Rows accumulate in list: 0 at first, 1 after one call, then 1 + 9 = 10.
    assertEquals("AvailableColumnList.getSize() failed:", 0, columnList.getSize());
    setupRows(1);
    assertEquals("AvailableColumnList.getSize() failed:", 1, columnList.getSize());
    setupRows(9);
    assertEquals("AvailableColumnList.getSize() failed:", 10, columnList.getSize());
  }

  /**
   * Appends count fields. Numbering restarts at 0 on each call, so repeated calls produce
   * duplicate display texts and IDs.
   */
  private void setupRows(int count) {
    for (int i = 0; i < count; i++) {
      IDisplayField field = new DisplayField();
      field.setColumnWidth(100+i);
      field.setDisplayText("displayText"+Integer.toString(i));
      field.setID("wow"+Integer.toString(i));
      field.setListDisplayName("listDisplayName"+Integer.toString(i));
      field.setSampleData(new String[]{"fred"+Integer.toString(i), "jane"+Integer.toString(i)});
      field.setSortType("aaa"+Integer.toString(i));
      list.add(field);
    }
  }
  /**
   * Method testGetElementAt.
   *
   */
  public void testGetElementAt() {
    setupRows(1);
    assertEquals("AvailableColumnList.getElementAt() failed:", "displayText0", 
                ((IDisplayField)columnList.getElementAt(0)).getDisplayText());
    // The second call appends displayText0 to displayText4 at indices 1 to 5, so index 5 holds
    // displayText4.
    setupRows(5);
    assertEquals("AvailableColumnList.getElementAt() failed:", "displayText4", 
            ((IDisplayField)columnList.getElementAt(5)).getDisplayText());
  }

  /**
   * Method testChangedEvent.
   * @throws InterruptedException
   */
  public void testChangedEvent() throws InterruptedException {
    eventList = new ArrayList();
    listener = new ListDataListener() {
      public void intervalAdded(ListDataEvent e) {          saveEvent(e); }
      public void intervalRemoved(ListDataEvent e) {        saveEvent(e); }
      public void contentsChanged(ListDataEvent e) {        saveEvent(e); }

      private void saveEvent(ListDataEvent e) {
        eventList.add(e);
        // A failure here means the list delivered the event off the Swing event dispatch thread.
        if (SwingUtilities.isEventDispatchThread() != true) {
          Assert.fail("AvailableColumnList listener failed: not using the swing thread.");
        }
      }

    };

    synchronized (testThread){
//        Give any pending events time to arrive.
      testThread.wait(100);
    }
    // No listener is attached yet, so nothing may have been recorded.
    assertEquals("AvailableColumnList listener add/remove failed:", 0, eventList.size());
    columnList.addListDataListener(listener);
//      fire the dummy event
    ListDataEvent dummyEvent = new ListDataEvent(this, 0, 12345, 54321);
    // This simulates the model reporting a change. The column list is expected to pass it on to
    // listener.
    dummyListener.contentsChanged(dummyEvent);

    synchronized (testThread){
//        Give the event time to arrive.
      testThread.wait(100);
    }
    assertEquals("AvailableColumnList listener add/remove failed:", 1, eventList.size());
    assertEquals("AvailableColumnList listener add/remove failed:", 12345, 
            ((ListDataEvent)eventList.get(0)).getIndex0());
    assertEquals("AvailableColumnList listener add/remove failed:", 54321, 
            ((ListDataEvent)eventList.get(0)).getIndex1());
    assertEquals("AvailableColumnList listener add/remove failed:", 0, 
            ((ListDataEvent)eventList.get(0)).getType());

//      remove the listener and test again
    columnList.removeListDataListener(listener);
    // Cleared so that the next check counts only events fired after the removal.
    eventList.clear();
    // Type 1 is INTERVAL_ADDED. Any type would do here, since no event should reach the removed
    // listener.
    dummyEvent = new ListDataEvent(this, 1, 12345, 54321);
    dummyListener.contentsChanged(dummyEvent);

    synchronized (testThread){
//        Give any event time to arrive.
      testThread.wait(100);
    }
    assertEquals("AvailableColumnList listener add/remove failed:", 0, eventList.size());
  }

  public void addListDataListener(ListDataListener listener) {
    this.dummyListener = listener;
  }

  /**
   * Does nothing, so dummyListener stays set and the second fired event still reaches the column
   * list, which must drop it itself.
   */
  public void removeListDataListener(ListDataListener listener) {
  }

  /**
   * Returns null for an index outside 0 to size minus 1 instead of throwing.
   */
  public IDisplayField get(int index) {
    if (index >= 0 && index <= list.size()-1) {
      return (IDisplayField)list.get(index);
    }
    return null;
  }

  public int size() {
    return list.size();
  }

  public void setModel(IQuery query) {
  }

  public void setRuntime(IRuntimeContext runtime) {
  }

  public int indexOf(IDisplayField field) {
    // Returns 0 whatever field is passed.
    return 0;
  }

  public IDisplayField getMutable(int index) {
    return get(index);
  }

}
