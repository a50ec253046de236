/*
 * Exercises AbstractQueryList through its IQueryList interface. Each test starts from an empty
 * list made in setUp, adds items keyed by QueryID with a display name, and checks size, position,
 * removal and lookup. The assertions expect the list to keep items ordered by display name rather
 * than by insertion order. testRemoveElementAt and testRemoveElement build on the three items from
 * testAddElement. testAddListDataListener registers a counting listener and waits after each
 * change before checking how many added, removed or changed events arrived.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.IQueryListEvent;
import gov.va.med.hds.querytool.IQueryListListener;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.SoftListException;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class AbstractQueryListTest extends TestCase {

  private IQueryList queryList;
  /**
   * The listener updates these tallies of events by type and resetCounts zeroes them, so each
   * phase of the listener test compares only the events from that phase.
   */
  private int addedCount;
  private int removedCount;
  private int changedCount;
  private IQueryListListener listener = new IQueryListListener()
  {
    public void listChanged(IQueryListEvent event)
    {
      //  Event IDs: 1 = added, 2 = removed, 3 = changed.
      switch ( event.getEventID() )
      {
        case 1:
          addedCount++;
          break;
        case 2:
          removedCount++;
          break;
        case 3:
          changedCount++;
          break;
        default:
          break;
      }
    }
  };

  private void resetCounts()
  {
    addedCount = 0;
    removedCount = 0;
    changedCount = 0;
  }

  public AbstractQueryListTest(String arg0) {
    super(arg0);
  }

  public static void main(String[] args) {
    TestRunner.run(AbstractQueryListTest.class);
  }

  /* (non-Javadoc)
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    queryList = new AbstractQueryList();
  }

  /**
   * Method testAddElement.
   * @throws SoftListException
   * @throws QueryListException
   */
  public void testAddElement() throws SoftListException, QueryListException {
    // Names go in out of alphabetical order (zelda, about, descr), so the index checks below show
    // the list sorts by display name: about at 0, descr at 1, zelda at 2.
    queryList.addElement(new QueryID("id3"), "zelda");
    queryList.addElement(new QueryID("id2"), "about");
    queryList.addElement(new QueryID("id1"), "descr");
    assertEquals("AbstractQueryList.addElement failed:", 3, queryList.getSize());
    ISoftListItem testItem = queryList.getItemAt(0);
    assertEquals("AbstractQueryList.addElement failed:", "about",
            testItem.getDisplayName());
    testItem = queryList.getItemAt(1);
    assertEquals("AbstractQueryList.addElement failed:", "descr",
            testItem.getDisplayName());
    testItem = queryList.getItemAt(2);
    assertEquals("AbstractQueryList.addElement failed:", "zelda",
            testItem.getDisplayName());
  }

  /**
   * Method testRemoveElementAt.
   * @throws SoftListException
   * @throws QueryListException
   */
  public void testRemoveElementAt() throws SoftListException, QueryListException {
    // This reuses the three sorted items. Removing index 0 drops about and leaves descr, zelda;
    // removing index 1 then drops zelda, so only descr remains, at index 0.
    testAddElement();
    queryList.removeElementAt(0);
    queryList.removeElementAt(1);
    ISoftListItem item = queryList.getItemAt(0);
    assertEquals("AbstractQueryList.addElement failed:", "descr",
            item.getDisplayName());
  }

  /**
   * Method testRemoveElement.
   * @throws SoftListException
   * @throws QueryListException
   */
  public void testRemoveElement() throws SoftListException, QueryListException {
    testAddElement();
    // This removes by key. id1 is descr, the middle item, so about and zelda end up at indices 0
    // and 1.
    queryList.removeElement(new QueryID("id1"));
    assertEquals("AbstractQueryList.removeElement failed:", 2, queryList.getSize());
    ISoftListItem testItem = queryList.getItemAt(0);
    assertEquals("AbstractQueryList.addElement failed:", "about",
            testItem.getDisplayName());
    testItem = queryList.getItemAt(1);
    assertEquals("AbstractQueryList.addElement failed:", "zelda",
            testItem.getDisplayName());
  }

  /**
   * Method testAddListDataListener.
   * @throws SoftListException
   * @throws InterruptedException
   * @throws QueryListException
   */
  public void testAddListDataListener() throws SoftListException, InterruptedException, QueryListException 
  {
    // Counts start from zero so that only events caused by this test are tallied.
    resetCounts();
    queryList.addListener(listener);
    testAddElement();
    
//  Wait briefly so the listener notifications can arrive.
    synchronized(Thread.currentThread())
    {
      // wait may only be called while holding the object's monitor, hence the synchronized block.
      // Nothing notifies this thread, so it simply pauses for up to 500 ms to let notifications
      // from another thread land before the counts are read.
      Thread.currentThread().wait(500);
    }
    assertEquals("AbstractQueryList.addListDataListener failed:", 3, addedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, removedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, changedCount);

    resetCounts();

    // The list now holds about, descr and zelda, so removing index 0 should give exactly one
    // removed event and nothing else.
    queryList.removeElementAt(0);
    synchronized(Thread.currentThread())
    {
      Thread.currentThread().wait(500);
    }
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, addedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 1, removedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, changedCount);

//  Remove the listener and make sure we get no data.
    queryList.removeListener(listener);
    resetCounts();
    // With the listener detached, this removal must leave all three counts at zero.
    queryList.removeElementAt(0);
    synchronized(Thread.currentThread())
    {
      Thread.currentThread().wait(500);
    }
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, addedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, removedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, changedCount);
  }

  /**
   * Method testIndexOf.
   * @throws SoftListException
   * @throws QueryListException
   */
  public void testIndexOf() throws SoftListException, QueryListException {
    queryList.addElement(new QueryID("34"), "query one");
    // "query one" with key 34 is the only item, so it sits at index 0.
    assertEquals("QueryListItem.indexOf failed:", 0, queryList.indexOf(new QueryID("34")));
    queryList.addElement(new QueryID("44"), "one query");
    // "one query" sorts before "query one", so key 44 takes index 0 and key 34 moves to 1. A fresh
    // QueryID is passed each time, so the test expects lookup by equal key, not by the same
    // instance.
    assertEquals("QueryListItem.indexOf failed:", 1, queryList.indexOf(new QueryID("34")));
    assertEquals("QueryListItem.indexOf failed:", 0, queryList.indexOf(new QueryID("44")));
  }
}
