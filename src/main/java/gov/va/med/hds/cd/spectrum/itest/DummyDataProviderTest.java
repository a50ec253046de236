/*
 * Drives DummyDataProvider through top, bottom, next, previous and search requests and checks the
 * items it hands back. The test case also serves as the IBufferModel: setUp registers it with the
 * provider, and each test fires a DataNeededEvent at getDataRequest, pauses, then inspects the
 * array the provider delivered through setData. The assertions expect a list of 20000 strings,
 * "This is item #" followed by a five-digit number from 00000 to 19999, in ascending order from
 * the top. The other IBufferModel methods only return fixed values.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;
import gov.va.med.hds.cd.spectrum.test.DummyDataProvider;

import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DummyDataProviderTest
    extends TestCase
    implements IBufferModel
{

  /**
   * Provider under test, held through its listener interface; a fresh one is built before each
   * test so no list position carries over from one test to the next.
   */
  private IDataNeededListener dataListener;
  /**
   * Last batch passed to setData; it is reset to null in setUp, so a test whose request never
   * reaches setData fails with a NullPointerException at the first items.length.
   */
  private Object[] items;
  /**
   * Second argument of the latest setData call, reset to -1 before each test.
   */
  private int sizeExpected;

  public DummyDataProviderTest(String name)
  {
    super(name);
  }

  /**
   * Runs every test method of this class with the JUnit text runner.
   */
  public static void main(String args[])
  {
    TestRunner.run(DummyDataProviderTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    dataListener = new DummyDataProvider();
    // The provider answers into this object, so this wiring must come before any getDataRequest
    // call.
    dataListener.setBufferModel(this);
    items = null;
    sizeExpected = -1;
  }

  public void testGetTop() throws DataProviderException,
      InterruptedException
  {
    // A null anchor item with direction 1 asks for the first 100 entries, so the expected batch is
    // 00000 through 00099.
    DataNeededEvent event = new DataNeededEvent(this, null,
                                                1,
                                                100);
    dataListener.getDataRequest(event);

    // The assertions read items only after this yield and 250 ms sleep, so they see whatever
    // setData stored within that time.
    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getTop failed: wrong number of items " +
                 "returned:", 100, items.length);
    assertEquals("DummyDataProvider.getTop failed:", "This is item #00000",
                 items[0].toString());
    assertEquals("DummyDataProvider.getTop failed:", "This is item #00099",
                 items[99].toString());
  }

  public void testGetBottom() throws DataProviderException,
      InterruptedException
  {
    // Direction -1 with a null anchor asks for the bottom; the expected batch runs downward from
    // 19999, so items[i] is item 19999 - i, and items[99] is 19900.
    DataNeededEvent event = new DataNeededEvent(this, null,
                                                -1,
                                                100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getTop failed: wrong number of items " +
                 "returned:", 100, items.length);
    for (int i = 0; i < items.length; i++)
    {
      // The expected number is built without zero padding, which still matches the five-digit text
      // because every value here is 19900 or more.
      assertEquals("DummeyItemProvider.getTop failed:",
                   "This is item #" + Integer.toString(19999 - i),
                   items[i].toString());
    }
  }

  public void testGetNext() throws DataProviderException,
      InterruptedException
  {
    DataNeededEvent event = new DataNeededEvent(this, null,
                                                1,
                                                100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    // The last item of the top batch, 00099, becomes the anchor, so the next batch is expected to
    // start just after it at 00100.
    Object item = items[99];
    event = new DataNeededEvent(this, item,
                                1, 100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getNext failed:", "This is item #00100",
                 items[0].toString());
    assertEquals("DummyDataProvider.getNext failed:", "This is item #00199",
                 items[99].toString());

    // set the items to the bottom of the list.
    event = new DataNeededEvent(this, null,
                                -1, 100);
    // Resetting to the bottom sets up the end-of-list case: the batch again runs from 19999 down
    // to 19900.
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    // After the bottom request items[90] is 19909; reading forward 100 from it runs past the end,
    // so only the 90 items 19910 to 19999 come back, in ascending order.
    event = new DataNeededEvent(this, items[90],
                                1, 100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    // The provider is expected to return a shorter array at the end of the list, not a full batch
    // of 100.
    assertEquals("DummyDataProvider.getNext failed:", 90, items.length);
    assertEquals("DummyDataProvider.getNext failed:", "This is item #19910",
                 items[0].toString());
    assertEquals("DummyDataProvider.getNext failed:", "This is item #19999",
                 items[89].toString());

    // get the next two items.
    event = new DataNeededEvent(this, items[0],
                                1, 2);
    // Anchored on 19910, a request for two is expected to return 19911 and 19912, so the anchor
    // itself is not part of the batch.
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getNext failed:", 2, items.length);
    assertEquals("DummyDataProvider.getNext failed:", "This is item #19912",
                 items[1].toString());
  }

  public void testGetPrev() throws DataProviderException,
      InterruptedException
  {
    DataNeededEvent event = new DataNeededEvent(this, null,
                                                -1,
                                                100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    // The bottom batch is descending, so items[99] is 19900; reading backward from it is expected
    // to yield 19899 down to 19800, nearest item first.
    Object item = items[99];
    event = new DataNeededEvent(this, item,
                                -1, 100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getNext failed:", 100, items.length);
    assertEquals("DummyDataProvider.getNext failed:", "This is item #19899",
                 items[0].toString());
    assertEquals("DummyDataProvider.getNext failed:", "This is item #19800",
                 items[99].toString());

    // set the items to the top of the list.
    event = new DataNeededEvent(this, null,
                                1, 100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    // After the top request items[90] is 00090; reading backward 100 finds only 90 earlier items,
    // delivered from 00089 down to 00000.
    event = new DataNeededEvent(this, items[90],
                                -1, 100);
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getNext failed:", 90, items.length);
    assertEquals("DummyDataProvider.getNext failed:", "This is item #00089",
                 items[0].toString());
    assertEquals("DummyDataProvider.getNext failed:", "This is item #00000",
                 items[89].toString());

    // get the previous two items.
    event = new DataNeededEvent(this, items[0],
                                -1, 2);
    // From anchor 00089 the two earlier items are 00088 and 00087, so items[1] must be 00087.
    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getNext failed:", 2, items.length);
    assertEquals("DummyDataProvider.getNext failed:", "This is item #00087",
                 items[1].toString());
  }

  public void testGetElement() throws DataProviderException,
      InterruptedException
  {
    // top of top items.
    Object item = new String("This is item #");
    // The fifth argument true makes the anchor a search key: the batch is expected to start at the
    // first item whose text is not less than the key in string order. The bare prefix sorts before
    // every item, so the batch starts at 00000.
    DataNeededEvent event = new DataNeededEvent(this, item,
                                                1,
                                                2, true);

    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getElement failed:", 2, items.length);
    assertEquals("DummyDataProvider.getElement failed:", "This is item #00000",
                 items[0].toString());
    assertEquals("DummyDataProvider.getElement failed:", "This is item #00001",
                 items[1].toString());

    // middle of items
    item = new String("This is item #0101010101010");
    // This key sorts after "This is item #01010" because that string is a prefix of it, and before
    // 01011, so the expected batch is 01011 through 01110.
    event = new DataNeededEvent(this, item,
                                1, 100, true);

    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getElement failed:", 100, items.length);
    assertEquals("DummyDataProvider.getElement failed:", "This is item #01011",
                 items[0].toString());
    assertEquals("DummyDataProvider.getElement failed:", "This is item #01110",
                 items[99].toString());

    // bottom of items.
    item = new String("This is item #19990");
    // An exact match is expected to head the batch; only 10 items run from 19990 to the end of the
    // list, so the array has length 10.
    event = new DataNeededEvent(this, item,
                                1, 100, true);

    dataListener.getDataRequest(event);

    Thread.yield();
    // force a context switch to allow the call to complete.
    Thread.sleep(250);

    assertEquals("DummyDataProvider.getElement failed:", 10, items.length);
    assertEquals("DummyDataProvider.getElement failed:", "This is item #19990",
                 items[0].toString());
    assertEquals("DummyDataProvider.getElement failed:", "This is item #19999",
                 items[9].toString());

  }

  /////////////////////////////////////
  // IBufferModel Implementation methods
  /////////////////////////////////////
  public boolean getBottom() throws
      BufferModelException
  {
    // This and the following buffer-model methods answer with fixed values and keep no state; only
    // setData records anything.
    return true;
  }

  public Object[] getBufferFull()
  {
    return null;
  }

  public int getDefaultCallSize()
  {
    return -1;
  }

  public int getCapacity()
  {
    return -1;
  }

  public boolean isAtBottom()
  {
    return false;
  }

  public boolean isAtTop()
  {
    return false;
  }

  public boolean isBoundryKnown()
  {
    return false;
  }

  public void setDefaultCallSize(int initSize)
  {
  }

  public void addListDataListener(ListDataListener l)
  {
  }

  public Object getElementAt(int index)
  {
    return null;
  }

  public int getSize()
  {
    return 0;
  }

  public void removeListDataListener(ListDataListener l)
  {
  }

  public void addDataNeededListener(IDataNeededListener listener)
  {
  }

  public void addListDataListener(IListPositionListener listener)
  {
  }

  public void removeDataNeededListener(IDataNeededListener listener)
  {
  }

  public void removeListDataListener(IListPositionListener listener)
  {
  }

  public boolean reset()
  {
    return true;
  }

  public boolean getDataRequest(DataRequest dataRequest)
  {
    return false;
  }

  /**
   * Callback through which the provider delivers a batch; the test methods read the stored array
   * after their pause.
   */
  public void setData(Object[] items, int sizeExpected)
  {
    this.items = items;
    this.sizeExpected = sizeExpected;

  }

  public void addListPositionListener(IListPositionListener listener)
  {
  }

  public void removeListPositionListener(IListPositionListener listener)
  {
  }

/**
 * Always reports that no call is in progress.
 */
public boolean isCallInProgress()
{
    return false;
}
}
