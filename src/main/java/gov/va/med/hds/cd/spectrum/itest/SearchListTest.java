/*
 * Places a SearchList holding three strings in a packed, visible frame and checks its visible row
 * count, selection behaviour and mouse-click notification. The tests cast the list to JList and
 * JComponent, so they require SearchList to be both. The mouse test registers an anonymous
 * listener that stores the last ILongListEvent in a field, which the test reads after a short wait
 * on the test thread's monitor.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.ISearchList;
import gov.va.med.hds.cd.spectrum.longlist.SearchList;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.textui.TestRunner;

/**
 * <p>Title:	SearchListTest</p>
 * <p>Description:	Unit tests for the search list class</p>
 */
public class SearchListTest
  extends AbstractJFCTestCase
{
  private ISearchList searchList;
  private ILongListEvent event;
  /**
   * Records the last event received; the mouse test sets event to null first, so a non-null value
   * afterwards shows the click produced an event.
   */
  private ILongListComponentListener listener = new ILongListComponentListener()
  {
    public void actionPerformed(ILongListEvent e)
    {
      event = e;
    }
  };
  private Thread testThread;

  public SearchListTest(String name)
  {
    super(name);
  }

  public static void main(String[] args)
  {
    TestRunner.run(SearchListTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();

    // Captured so that the tests can wait on this thread's monitor.
    testThread = Thread.currentThread();

    frame = new JFrame("SearchListTest");
    searchList = new SearchList();
    frame.getContentPane().add((JComponent)searchList);
    ((JComponent)searchList).setPreferredSize(new Dimension(200, 200));

    DefaultListModel model = new DefaultListModel();
    model.addElement(new String("Line 1"));
    model.addElement(new String("Entry #2"));
    model.addElement(new String("Object -3"));
    searchList.setModel(model);

    frame.pack();
    frame.show();
    flushAWT();
  }

  public void testGetVisibleRowSize()
  {
    // With a 200 by 200 preferred size, the list is expected to report 11 visible rows.
    assertEquals("SearchList.getVisibleRowSize failed:",
                 11, searchList.getVisibleRowSize());
  }

  public void testSetListSelectionModel()
  {
    ((JList)searchList).setSelectionModel(new DefaultListSelectionModel());
    ((JList)searchList).setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    // Even after a new selection model and multiple-interval mode are set, SearchList must still
    // report single selection.
    assertEquals("SearchList selection model changes failed:",
        ListSelectionModel.SINGLE_SELECTION, ((JList)searchList).getSelectionMode());
  }

  public void testGetSelectedRow()
  {
    // Nothing is selected after setUp, so the selected row is expected to be -1.
    assertEquals("SearchList.getSelectedRow failed:",
        -1, searchList.getSelectedRow());
  }

  public void testSetSelectedRow()
  {
    searchList.setSelectedRow(0);
    assertEquals("SearchList.setSelectedRow failed:",
        0, searchList.getSelectedRow());

    searchList.setSelectedRow(2);
    assertEquals("SearchList.setSelectedRow failed:",
        2, searchList.getSelectedRow());

  }

  public void testMouseSelection() throws Exception
  {
    searchList.addLongListListener(listener);
    // The click uses the left mouse button, placed at a reference point of (5, 5) within the list.
    MouseEventData data = new MouseEventData(this, (JList)searchList, MouseEvent.BUTTON1);
    data.setPosition(8);
    data.setReferencePoint(new Point(5, 5));

    event = null;
    helper.enterClickAndLeave(data);
    // Nothing in this class calls notify on testThread, so this wait acts as a pause of up to 200
    // ms for the click's event to arrive.
    synchronized (testThread)
    {
      testThread.wait(200);
    }
    assertNotNull("SearchList mouse selection event failed: null event.", event);
  }
}
