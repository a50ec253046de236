package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferListDataEvent;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.DataRequestFactory;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Runs BufferModel against an in-process data provider. The test is the data-needed listener that
 * answers requests from dataItems on worker threads. It is also the list-data and position
 * listener, whose callbacks record events and wake the waiting test thread.
 */
public class BufferModelTest extends TestCase implements IDataNeededListener, ListDataListener, IListPositionListener
{
	private IBufferModel bufferModel;
	private IDataNeededEvent event;
	private int dataSize = 0;
	private boolean delayedCall = false;
	private ListDataEvent listDataEvent;
	private int eventFired;
	private Thread testThread;
	/**
	 * Sorted source data served by getData, rebuilt by setDataSize in each test.
	 */
	private IBufferItem[] dataItems;
	private BufferListDataEvent positionEvent;


	public BufferModelTest(String arg0)
	{
		super(arg0);
	}
	
	public static void main(String[] args)
	{
		TestRunner.run(BufferModelTest.class);
	}
	
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		bufferModel = new BufferModel(300);
		// Registering as data-needed listener makes the model call getDataRequest(DataNeededEvent)
		// below, which serves from dataItems.
		bufferModel.addDataNeededListener(this);
		bufferModel.addListDataListener(this);
		dataSize = 0;
		delayedCall = false;
		event = null;
		listDataEvent = null;
		// The thread running the test doubles as the monitor shared by the waits and processData.
		testThread = Thread.currentThread();
		eventFired = -1;
	}

	public void testGetTop_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(30);
		// getDataRequest returns false while an earlier request is still pending, as
		// testMultipleCalls checks, so this spins until the model accepts the request.
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			// Returns when processData notifies or after 6000 ms. The timeout alone does not mean
			// data arrived, hence the null check below.
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 30, bufferObjects.length);
		assertEquals("BufferModel.getTop failed:", 30, bufferModel.getSize());
		assertEquals("BufferModel.getTop failed:", 0, listDataEvent.getIndex0());
		assertEquals("BufferModel.getTop failed:", 29, listDataEvent.getIndex1());
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*0*", item.toString());
		assertEquals("BufferModel.getTop failed:", "*0*", bufferModel.getElementAt(0).toString());
		// Indices 2 to 11 hold the ten "*10*" items, so "*100*" is at 12 and "*1000*" at 13.
		assertEquals("BufferModel.getTop failed:", "*100*", bufferModel.getElementAt(12).toString());
		assertEquals("BufferModel.getTop failed:", "*1000*", bufferModel.getElementAt(13).toString());
		item = bufferObjects[29];
		assertEquals("BufferModel.getTop failed:", "*1015*", item.toString());
		assertEquals("BufferModel.getTop failed:", "*1015*", bufferModel.getElementAt(29).toString());
		// check position flags
		assertTrue("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetBottom_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(20);
		while(!bufferModel.getDataRequest(DataRequestFactory.getBottom()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getBottom failed:", 20, bufferObjects.length);
		assertEquals("BufferModel.getBottom failed:", 20, bufferModel.getSize());
		assertEquals("BufferModel.getBottom failed:", 0, listDataEvent.getIndex0());
		assertEquals("BufferModel.getBottom failed:", 19, listDataEvent.getIndex1());
		Object item = bufferObjects[0];
		// The last 20 in string order are "*9981*" to "*9989*", then "*999*", then "*9990*" to
		// "*9999*".
		assertEquals("BufferModel.getBottom failed:", "*9981*", item.toString());
		assertEquals("BufferModel.getBottom failed:", "*9981*", bufferModel.getElementAt(0).toString());
		item = bufferObjects[19];
		assertEquals("BufferModel.getBottom failed:", "*9999*", item.toString());
		assertEquals("BufferModel.getBottom failed:", "*9999*", bufferModel.getElementAt(19).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext1_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(30);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		assertEquals("BufferModel.getNext failed:", "*0*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*1015*", bufferModel.getElementAt(29).toString());
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(50)))
		{
			// loop until the buffer model is available
		}
		listDataEvent = null; // "reset" to avoid cached value
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		// After getNext(50) the buffer holds 30 + 50 = 80 items. The visible window stays 30 long
		// and moves to the last 30, indices 50 to 79, so elementAt(29) equals bufferObjects[79].
		assertEquals("BufferModel.getNext failed:", "*1034*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*1060*", bufferModel.getElementAt(29).toString());
		Object[] bufferObjects = bufferModel.getBufferFull();
		Object item = bufferObjects[30];
		// Index 30 is the first newly fetched item, the one right after "*1015*".
		assertEquals("BufferModel.getNext failed:", "*1016*", item.toString());
		item = bufferObjects[79];
		assertEquals("BufferModel.getNext failed:", "*1060*", item.toString());
		assertEquals("BufferModel.getNext failed:", 80, bufferObjects.length);
		// make sure onDataChanged was processed
		assertNotNull("BufferModel.getNext failed:", listDataEvent);
		assertEquals("BufferModel.getNext failed:", 30, bufferModel.getSize());
		assertEquals("BufferModel.getNext failed:", 0, listDataEvent.getIndex0());
		assertEquals("BufferModel.getNext failed:", 29, listDataEvent.getIndex1());
		assertEquals("BufferModel.getNext failed:", "*1034*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*1060*", bufferModel.getElementAt(29).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext2_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(100);
		IBufferItem searchItem = new BufferItem("*9800*", "");
		listDataEvent = null; // reset
		// Direction 1 from "*9800*" for 100 items. The expected results put the match itself at
		// element 0.
		while(!bufferModel.getDataRequest(new DataRequest(1, searchItem, 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		Object[] bufferObjects = bufferModel.getBufferFull();
		// startingTerm = *9800*
		assertEquals("BufferModel.getTop failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*9800*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getTop failed:", "*9890*", item.toString());
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		assertEquals("BufferModel.getNext failed:", 100, bufferModel.getSize());
		assertEquals("BufferModel.getNext failed:", 0, listDataEvent.getIndex0());
		assertEquals("BufferModel.getNext failed:", 99, listDataEvent.getIndex1());
		assertEquals("BufferModel.getNext failed:", "*9800*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*9890*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(2)))
		{
			// loop until the buffer model is available
		}
		listDataEvent = null; // reset
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		// getNext(2) adds two items (102 in all) and slides the 100-item window by two, so
		// elementAt(0) is bufferObjects[2].
		assertEquals("BufferModel.getNext failed:", "*9802*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*9891*", bufferModel.getElementAt(98).toString());
		assertEquals("BufferModel.getNext failed:", "*9892*", bufferModel.getElementAt(99).toString());
		bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getNext failed:", 102, bufferObjects.length);
		item = bufferObjects[0];
		assertEquals("BufferModel.getNext failed:", "*9800*", item.toString());
		item = bufferObjects[101];
		assertEquals("BufferModel.getNext failed:", "*9892*", item.toString());
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext3_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(100);
		IBufferItem search = new BufferItem("*9909*", "");
		while(!bufferModel.getDataRequest(new DataRequest(1, search, 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getNext failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getNext failed:", "*9909*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getNext failed:", "*9999*", item.toString());
		assertEquals("BufferModel.getNext failed:", "*9909*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*9999*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		// The 100 items from "*9909*" end exactly at "*9999*", yet isAtBottom is still false,
		// because a full-length answer does not mark the end.
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(1)))
		{
			// loop until the buffer model is available
		}
		listDataEvent = null;
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		// getNext(1) finds nothing past the last item. The buffer stays at 100, and only now does
		// isAtBottom become true.
		bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getNext failed:", 100, bufferObjects.length);
		item = bufferObjects[0];
		assertEquals("BufferModel.getNext failed:", "*9909*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getNext failed:", "*9999*", item.toString());
		assertEquals("BufferModel.getNext failed:", "*9909*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*9999*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext4_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(20);
		// No length is given, so the default call size of 20 applies.
		while(!bufferModel.getDataRequest(new DataRequest(1, new BufferItem("*9950*", ""))))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getNext failed:", 20, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getNext failed:", "*9950*", item.toString());
		item = bufferObjects[19];
		assertEquals("BufferModel.getNext failed:", "*9968*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext()))
		{
			// loop until the buffer model is available
		}
		listDataEvent = null;
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getNext failed:", 40, bufferObjects.length);
		item = bufferObjects[20];
		assertEquals("BufferModel.getNext failed:", "*9969*", item.toString());
		item = bufferObjects[39];
		assertEquals("BufferModel.getNext failed:", "*9986*", item.toString());
		assertEquals("BufferModel.getNext failed:", "*9969*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*9986*", bufferModel.getElementAt(19).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		bufferObjects = bufferModel.getBufferFull();
		// The second getNext finds only 14 items ("*9987*" to "*9999*"), so the buffer grows from
		// 40 to 54. The 20-item window ends at the last item, starting at bufferObjects[34]
		// "*9981*". The short answer sets isAtBottom.
		assertEquals("BufferModel.getNext failed:", 54, bufferObjects.length);
		item = bufferObjects[40];
		assertEquals("BufferModel.getNext failed:", "*9987*", item.toString());
		item = bufferObjects[53];
		assertEquals("BufferModel.getNext failed:", "*9999*", item.toString());
		assertEquals("BufferModel.getNext failed:", "*9981*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getNext failed:", "*9999*", bufferModel.getElementAt(19).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev1_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(DataRequestFactory.getBottom()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getPrev failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getPrev failed:", "*9909*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getPrev failed:", "*9999*", item.toString());
		assertEquals("BufferModel.getPrev failed:", "*9909*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getPrev failed:", "*9999*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev2_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(100);
		IBufferItem searchItem = new BufferItem("*5000*", "");
		while(!bufferModel.getDataRequest(new DataRequest(1, searchItem, 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getPrev failed:", 100, bufferObjects.length);
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(10)))
		{
			// loop until the buffer model is available
		}
		listDataEvent = null;
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		bufferObjects = bufferModel.getBufferFull();
		// getPrev(10) prepends ten items, giving 100 + 10 = 110 with "*4993*" first. The window
		// covers the first 100, ending at "*5081*".
		assertEquals("BufferModel.getPrev failed:", 110, bufferObjects.length);
		Object item = bufferObjects[109];
		assertEquals("BufferModel.getPrev failed:", "*5090*", item.toString());
		item = bufferObjects[0];
		assertEquals("BufferModel.getPrev failed:", "*4993*", item.toString());
		assertEquals("BufferModel.getPrev failed:", "*4993*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getPrev failed:", "*5081*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev3_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(100);
		Object search = new BufferItem("*108*", "");
		while(!bufferModel.getDataRequest(new DataRequest(1, search, 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getPrev failed:", 100, bufferObjects.length);
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(100)))
		{
			// loop until the buffer model is available
		}
		listDataEvent = null;
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		bufferObjects = bufferModel.getBufferFull();
		// Exactly 100 items precede "*108*", so getPrev(100) fills the buffer to 200 and reaches
		// "*0*". isAtTop stays false because the answer was full length.
		assertEquals("BufferModel.getPrev failed:", 200, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getPrev failed:", "*0*", item.toString());
		item = bufferObjects[199];
		assertEquals("BufferModel.getPrev failed:", "*117*", item.toString());
		assertEquals("BufferModel.getPrev failed:", "*0*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getPrev failed:", "*1079*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev4_large() throws BufferModelException, InterruptedException
	{
		setDataSize(10000);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(new DataRequest(1, new BufferItem("*1034*", ""), 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getPrev failed:", 100, bufferObjects.length);
		listDataEvent = null;
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		bufferObjects = bufferModel.getBufferFull();
		// "*1034*" sits at source index 50, so getPrev(100) returns only 50 items. That gives 100
		// + 50 = 150, and the short answer sets isAtTop.
		assertEquals("BufferModel.getPrev failed:", 150, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getPrev failed:", "*0*", item.toString());
		item = bufferObjects[49];
		assertEquals("BufferModel.getPrev failed:", "*1033*", item.toString());
		assertEquals("BufferModel.getPrev failed:", "*0*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel.getPrev failed:", "*1079*", bufferModel.getElementAt(99).toString());
		// check position flags
		assertTrue("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetTop_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*0*", item.toString());
		item = bufferObjects[99];
		// With 300 items, the first 100 in string order end at "*187*".
		assertEquals("BufferModel.getTop failed:", "*187*", item.toString());
		// check position flags
		assertTrue("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetBottom_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(DataRequestFactory.getBottom()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		// The last 100 in string order run from "*279*" to "*99*", since '9' sorts highest.
		assertEquals("BufferModel.getTop failed:", "*279*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getTop failed:", "*99*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext1_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(50)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		// Top 100 plus getNext(50) makes 150 items, ending at "*232*".
		assertEquals("BufferModel.getTop failed:", 150, bufferObjects.length);
		Object item = bufferObjects[149];
		assertEquals("BufferModel.getTop failed:", "*232*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext2_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		Object searchItem = new BufferItem("*137*", "");
		while(!bufferModel.getDataRequest(new DataRequest(1, searchItem, 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*137*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getTop failed:", "*231*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext3_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		Object search = new BufferItem("*279*", "");
		while(!bufferModel.getDataRequest(new DataRequest(1, search, 100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(6000);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*279*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getTop failed:", "*99*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetNext4_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		// Only 50 items exist from "*54*" onward, so the first answer is already short and
		// isAtBottom is set at once.
		while(!bufferModel.getDataRequest(new DataRequest(1, new BufferItem("*54*", ""), 100)))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 50, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*54*", item.toString());
		item = bufferObjects[49];
		assertEquals("BufferModel.getTop failed:", "*99*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev1_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(DataRequestFactory.getBottom()))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		assertNotNull("BufferModel test failed:No event generated.", listDataEvent);
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getBottom failed:", 100, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getBottom failed:", "*279*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getBottom failed:", "*99*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev2_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(new DataRequest(1, new BufferItem("*233*", ""), 100)))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 200, bufferObjects.length);
		Object item = bufferObjects[0];
		// getPrev(100) from "*233*" prepends the 100 items before it, "*138*" to "*232*".
		assertEquals("BufferModel.getTop failed:", "*138*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getTop failed:", "*232*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev3_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(new DataRequest(1, new BufferItem("*188*", ""), 100)))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		Object[] bufferObjects = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 100, bufferObjects.length);
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		bufferObjects = bufferModel.getBufferFull();
		// "*188*" has exactly 100 items before it. The buffer reaches "*0*" with a full answer, so
		// isAtTop stays false.
		assertEquals("BufferModel.getTop failed:", 200, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*0*", item.toString());
		item = bufferObjects[99];
		assertEquals("BufferModel.getTop failed:", "*187*", item.toString());
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetPrev4_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(new DataRequest(1, new BufferItem("*138*", ""), 100)))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		Object[] bufferObjects = bufferModel.getBufferFull();
		// Only 50 items precede "*138*", so the short answer gives 150 and sets isAtTop.
		assertEquals("BufferModel.getTop failed:", 150, bufferObjects.length);
		Object item = bufferObjects[0];
		assertEquals("BufferModel.getTop failed:", "*0*", item.toString());
		item = bufferObjects[49];
		assertEquals("BufferModel.getTop failed:", "*137*", item.toString());
		// check position flags
		assertTrue("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertFalse("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}

	public void testGetFull_medium() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(100);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(100)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		Object[] bufferObjects = bufferModel.getBufferFull();
		// Top plus two getNext(100) calls cover all 300 source items.
		assertEquals("BufferModel.getTop failed:", 300, bufferObjects.length);
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext(1)))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// make sure onDataChanged was processed
		bufferObjects = bufferModel.getBufferFull();
		// A further getNext finds nothing. The buffer stays at 300 and isAtBottom becomes true.
		assertEquals("BufferModel.getTop failed:", 300, bufferObjects.length);
		// check position flags
		assertFalse("BufferModel.isAtTop failed.", bufferModel.isAtTop());
		assertTrue("BufferModel.isAtBottom failed.", bufferModel.isAtBottom());
	}
	
	/*
	 * returned search items should not duplicate items previously moved into the buffer model.
	 * Move the center of the buffer forward and back.
	 */
	public void testDuplicatesForward() throws InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(30);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		Object[] items = bufferModel.getBufferFull();
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// set the call size to 5
		bufferModel.setDefaultCallSize(5);
		// move thread forward
		while(!bufferModel.getDataRequest(DataRequestFactory.getSearch(new BufferItem("*100*", ""))))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// move thread backward
		while(!bufferModel.getDataRequest(DataRequestFactory.getSearch(new BufferItem("*10*", ""))))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		items = bufferModel.getBufferFull();
		// Both searches land inside the first 30 source items, which are already loaded. Nothing
		// is added, the buffer stays at 30, and the 5-item window shows only "*10*" items.
		assertEquals("BufferModel duplicates forward test failed:", 30, items.length);
		assertEquals("BufferModel duplicates forward test failed:", 5, bufferModel.getSize());
		assertEquals("BufferModel duplicates forward test failed:", "*10*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel duplicates forward test failed:", "*10*", bufferModel.getElementAt(4).toString());
		// move thread forward more (near the begining of the duplicate items)
		while(!bufferModel.getDataRequest(DataRequestFactory.getSearch(new BufferItem("*10*", "15"))))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// Searching "*10*" with id "15" is expected to place the window over ids 14 to 18.
		assertEquals("BufferModel duplicates forward test failed:", "*10*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel duplicates forward test failed:", "14", ((IBufferItem)bufferModel.getElementAt(0)).getId());
		assertEquals("BufferModel duplicates forward test failed:", "*10*", bufferModel.getElementAt(4).toString());
		assertEquals("BufferModel duplicates forward test failed:", "18", ((IBufferItem)bufferModel.getElementAt(4)).getId());
		bufferModel.setDefaultCallSize(10);
		// move forward and make sure a large jump is made
		while(!bufferModel.getDataRequest(DataRequestFactory.getNext()))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// With call size 10 the window is expected to start on a "*10*" item and end at "*108*".
		assertEquals("BufferModel duplicates forward test failed:", "*10*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel duplicates forward test failed:", "*108*", bufferModel.getElementAt(9).toString());
	}
	
	/*
	 * A search for text that is not in the buffer places the window on the neighbour sharing the
	 * longer start: "*105x" sorts between "*105*" and "*106*" and is closer to "*105*".
	 */
	public void testSearchClosestMatch() throws InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(30);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		bufferModel.setDefaultCallSize(5);
		while(!bufferModel.getDataRequest(DataRequestFactory.getSearch(new BufferItem("*105x", ""))))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		assertEquals("*105*", bufferModel.getElementAt(0).toString());
	}
	
	public void testDuplicatesBackward() throws InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(30);
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		Object[] items = bufferModel.getBufferFull();
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		// move thread forward
		while(!bufferModel.getDataRequest(DataRequestFactory.getSearch(new BufferItem("*100*", ""))))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			testThread.wait(500);
		}
		awaitRequestDone();
		// Start moving back
		items = bufferModel.getBufferFull();
		// "*100*" is at index 12, so a 30-item search adds indices 30 to 41 to the 0 to 29 already
		// loaded, 42 in all. The window is indices 12 to 41.
		assertEquals("BufferModel duplicates backward test failed:", 42, items.length);
		assertEquals("BufferModel duplicates backward test failed:", "*100*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel duplicates backward test failed:", "*129*", bufferModel.getElementAt(29).toString());
		// move back 5 items
		while(!bufferModel.getDataRequest(DataRequestFactory.getPrev(5)))
		{
			// loop until the buffer model is available
		}
		// make sure onDataChanged was processed
		synchronized(testThread)
		{
			Thread.yield();
			testThread.wait(1000);
		}
		awaitRequestDone();
		items = bufferModel.getBufferFull();
		// All earlier items are already buffered, so getPrev(5) adds nothing and the buffer stays
		// at 42. The window moves from index 12 to 7, which holds the "*10*" item with id 15.
		// Index 11 holds id 19.
		assertEquals("BufferModel duplicates backward test failed:", 42, items.length);
		assertEquals("BufferModel duplicates backward test failed:", 30, bufferModel.getSize());
		assertEquals("BufferModel duplicates backward test failed:", "*10*", bufferModel.getElementAt(0).toString());
		assertEquals("BufferModel duplicates backward test failed:", "15", ((IBufferItem)bufferModel.getElementAt(0)).getId());
		assertEquals("BufferModel duplicates backward test failed:", "*10*", bufferModel.getElementAt(4).toString());
		assertEquals("BufferModel duplicates backward test failed:", "19", ((IBufferItem)bufferModel.getElementAt(4)).getId());
	}

	public void testTimeout() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		delayedCall = true;
		bufferModel.setDefaultCallSize(100);
		boolean goodCall;
		while(!(goodCall = bufferModel.getDataRequest(DataRequestFactory.getTop())))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			// yield time to buffermodel to set event for timeout event
			Thread.yield(); 
			testThread.wait(7000); // wait longer than the delayed data call
		}
		assertTrue("BufferModel.getTop return value invalid.", goodCall);
		// make sure no data was set
		Object[] items = bufferModel.getBufferFull();
		// The provider answers about 6000 ms after the request. These assertions require that data
		// arriving that late is not put in the buffer.
		assertEquals("BufferModel.getTop failed:", 0, items.length);
		items = bufferModel.getBufferFull();
		assertEquals("BufferModel.getTop failed:", 0, items.length);
	}
	
	public void testMultipleCalls() throws BufferModelException, InterruptedException
	{
		setDataSize(300);
		// The 6000 ms provider delay keeps the first request pending while the second one is made.
		delayedCall = true;
		bufferModel.setDefaultCallSize(100);
		boolean goodCall;
		// Start processing (get first data request)
		while(!(goodCall = bufferModel.getDataRequest(DataRequestFactory.getTop())))
		{
			// loop until the buffer model is available
		}
		// Immediately send next request
		// BufferModel is busy, should return false
		boolean badCall = bufferModel.getDataRequest(DataRequestFactory.getBottom());
		// wait
		synchronized(testThread)
		{
			testThread.wait(500); // wait a small time to enable data retrieval, data event 
		}
		assertTrue("BufferModel.getTop return value invalid.", goodCall);
		assertFalse("BufferModel.getBottom return value invalid.", badCall);
	}

	/*
	 * This test will verify that the list position listener is notified
	 * when the user moves to the top of the screen and then to the bottom
	 */
	public void testListPositionListener() throws InterruptedException
	{
		setDataSize(300);
		bufferModel.setDefaultCallSize(20);
		// Only this test registers the position listener.
		bufferModel.addListPositionListener(this);
		positionEvent = null;
		// load top
		while(!bufferModel.getDataRequest(DataRequestFactory.getTop()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500); // wait a small time
		}
		assertNotNull("BufferModel positionUpdated event not generated.", positionEvent);
		positionEvent = null;
		// load bottom
		while(!bufferModel.getDataRequest(DataRequestFactory.getBottom()))
		{
			// loop until the buffer model is available
		}
		synchronized(testThread)
		{
			testThread.wait(500); // wait a small time
		}
		assertNotNull("BufferModel positionUpdated event not generated.", positionEvent);
	}

	public void positionUpdated(BufferListDataEvent e)
	{
		positionEvent = e;
	}
	
	/**
	 * Waits (at most 10 s) until the model has finished the current request. A request can fire
	 * several list events, and the first one, or the fixed wait, may wake the test before the
	 * model has filled its window.
	 */
	private void awaitRequestDone() throws InterruptedException
	{
		for(int n = 0; n < 200 && bufferModel.isCallInProgress(); n++)
		{
			Thread.sleep(50);
		}
	}

	/**
	 * Builds the sorted source data with one item per index. Ids 11 to 19 get the value "*10*", so
	 * ten items (ids 10 to 19) share that value. The tests expect ordering by the value string:
	 * "*1*" before "*10*" before "*100*". For size 10000 the order begins "*0*", "*1*", the ten
	 * "*10*" items at indices 2 to 11, "*100*" at 12 and "*1000*" at 13.
	 */
	private void setDataSize(int size)
	{
		// items 11 to 19 all get the value 10 to create duplicate entries
		this.dataSize = size;
		dataItems = new IBufferItem[size];
		for(int i=0; i < dataItems.length; i++)
		{
			if(i > 10 && i < 20)
			{
				// insert the value 10
				dataItems[i] = new BufferItem("*" + Integer.toString(10) + "*", Integer.toString(i));
			}
			else
			{
				dataItems[i] = new BufferItem("*" + Integer.toString(i) + "*", Integer.toString(i));
			}
		}
		// getData's binarySearch relies on this order and on the same comparison.
		Arrays.sort(dataItems);
	}
	
	/*
	 * Data provider for test cases (will simulate other threads so BufferModel thread can be tested)
	 */
	private class RunGetData implements Runnable
	{
		private DataNeededEvent event;
		
		/**
		 * Carries one request's event to the worker thread that runs getData.
		 */
		public RunGetData(DataNeededEvent event)
		{
			this.event = event;
		}
		public void run() {
			getData(event);
		}
	}
	public void getDataRequest(DataNeededEvent event) throws DataProviderException
	{
		// Each request is answered on a fresh thread, so the model receives data asynchronously,
		// as from a remote source. The test thread must therefore wait for the list data event
		// before asserting.
		Thread getDataThread = new Thread(new RunGetData(event));
		getDataThread.start();
	}
	/**
	 * Simulated data provider. It copies up to getLength items from dataItems, going forward when
	 * the direction is 1 and backward otherwise, and hands them to the model.
	 */
	private void getData(DataNeededEvent e)
	{
		// put a delay here to simulate remote data access
		List list = new LinkedList();
		// With delayedCall the answer arrives about 6000 ms after the request. That is longer than
		// the 500 ms waits and shorter than the 7000 ms wait in testTimeout. An interrupt cuts the
		// sleep short and the data is sent at once.
		if(delayedCall)
		{
			try
			{
				// add delay
				Thread.sleep(6000);
			}
			catch (InterruptedException exception)
			{
				// intentionally blank
			}
		}
		int start;
		// A request with no starting item is a top or bottom load. Forward begins at index 0,
		// backward at the last index.
		if(e.getStartingAt() == null)
		{
			if(e.getDirection() == 1)
			{
				start = 0;
			}
			else
			{
				start = dataItems.length-1;
			}
		}
		else
		{
			// get the position in the full array
			start = Arrays.binarySearch(dataItems, e.getStartingAt());
			boolean found = start >= 0;
			// A paging request begins one step past the starting item, in the request's direction,
			// so that item is not sent again. A data search begins on the matched item itself.
			if(!e.isDataSearch())
			{
				start += e.getDirection();
			}
			// Negative values come from binarySearch's -(insertion point)-1 result, possibly
			// shifted by the direction step above.
			if(start < 0 && !found)
			{
				// if startingAt is not found then set the return value to
				// get the first item greater than startingAt (forward)
				// or the last item less than startingAt (backward)
				start = -1*start-1;
			}
			// An index one past the last item means nothing lies in that direction. The -1 makes
			// the loop below add nothing, so setData receives an empty array.
			if(start == dataItems.length)
			{
				start = -1;
			}
		}
		
		if (start > -1)
		{
			for(int i=0; i < e.getLength(); i++)
			{
				// Backward requests step down from start, so the list holds items in descending
				// order. The loop stops at either end of the array, so a request near an end
				// yields fewer than getLength items.
				int index = start + (e.getDirection()*i);
				if (index <= -1 || index >= dataItems.length)
				{
					break;
				}
				list.add(dataItems[index]);
			}
		}
		Object[] items = list.toArray();
		// This runs on the worker thread, never the test thread. The requested length goes along
		// with the items, which may be fewer when an end of the data was hit. The position-flag
		// assertions in the tests depend on that difference.
		bufferModel.setData(items, e.getLength());
	}

	public void setBufferModel(IBufferModel bufferModel) {
		this.bufferModel = bufferModel;
	}

	/**
	 * Filters are ignored, so every request is served from the full dataItems.
	 */
	public void setFilter(Object filter) {
		//intentionally blank 
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
	 */
	public void contentsChanged(ListDataEvent e)
	{
		// The cast requires the model to fire BufferListDataEvent for list changes. Every data
		// event also sets positionEvent, so a non-null positionEvent can come from here or from
		// positionUpdated.
		positionEvent = (BufferListDataEvent)e;
		processData(e, ListDataEvent.CONTENTS_CHANGED);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
	 */
	public void intervalAdded(ListDataEvent e)
	{
		positionEvent = (BufferListDataEvent)e;
		processData(e, ListDataEvent.INTERVAL_ADDED);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
	 */
	public void intervalRemoved(ListDataEvent e)
	{
		positionEvent = (BufferListDataEvent)e;
		processData(e, ListDataEvent.INTERVAL_REMOVED);
	}
	
	/**
	 * Records the event and wakes the test thread waiting on testThread's monitor. notify has no
	 * effect if nothing waits yet. An event that arrives before the test enters wait leaves that
	 * wait to run its full timeout, and the assertions then still see the recorded event.
	 */
	private void processData(ListDataEvent e, int eventNum)
	{
		listDataEvent = e;
		eventFired = eventNum;
		// wait and notify both need this same monitor held, otherwise they throw
		// IllegalMonitorStateException.
		synchronized(testThread)
		{
			testThread.notify();
		}
	}
}
