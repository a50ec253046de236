package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * This test doubles as the IBufferModel the data provider writes into. Only setData does work; the
 * other members are stubs because the tests read results only through setData.
 */
public class MClinicianListDAOFactoryTest 
extends     TestCase
implements  IBufferModel {
	
	/**
	 * Constructor for MClinicianListDAOFactoryTest.
	 * @param arg0
	 */
	public MClinicianListDAOFactoryTest(String arg0) {
		super(arg0);
		
	}

	public static void main(String[] args) {
		TestRunner.run(MClinicianListDAOFactoryTest.class);
	}

	private IRuntimeContext              runtime;
	private IDaoRegistry  		         daoRegistry;
	private TestHandler                  testHandler = new TestHandler();
	private IClinicianListDAOFactory     mClinBufferListDAOFactory;
	private IDataNeededListener          dataProvider;
	private Object[]                     items;
	private int                          expected = -1;
	private Thread                       testThread;
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();

		//set up logging
		Logger.getLogger(MClinicianListDAOFactoryTest.class.getName()).setUseParentHandlers(false);
		Logger.getLogger(MClinicianListDAOFactoryTest.class.getName()).addHandler(testHandler);

        this.runtime = 
        	IntegrationTestRuntimeContextHolder.getInstance();
        this.daoRegistry = (IDaoRegistry) 
        runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // The factory is looked up under the interface's fully qualified name. The cast throws
        // ClassCastException if the registered object does not implement it.
        this.mClinBufferListDAOFactory = 
        	(IClinicianListDAOFactory) this.daoRegistry
        .getDAO(IClinicianListDAOFactory.class.getName());
        
		// Tests rely on items staying null until setData runs, which is what the assertNotNull
		// checks catch. The current thread is saved so that setData, called from the loading
		// thread, notifies the monitor the test waits on.
		items        = null;
		expected     = -1;
		dataProvider = null;
		
		//save test thread
		testThread = Thread.currentThread();
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		Logger.getLogger(MClinicianListDAOFactoryTest.class.getName()).removeHandler(testHandler);
		super.tearDown();
	}

	/**
	 * Waits on testThread's monitor, which setData notifies, until items is set or 10 seconds
	 * pass. If it times out, items is still null and the next assertion fails.
	 */
	private void waitForItems() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		synchronized (testThread) {
			while (items == null) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					break;
				}
				testThread.wait(left);
			}
		}
	}

	/**
	 * Test method for
	 * 'IClinicianListDAOFactory.getBufferModelDAO()'
	 */
	public void testGetBufferModelDAO() 
	throws BufferModelException { 
		dataProvider = mClinBufferListDAOFactory.getBufferModelDAO();		
		assertNotNull("MClinBufferListDAOFactory.getBufferModelDAO failed:" +
		              " null value returned.",
					  dataProvider);
	} //testGetBufferModelDAO

	/**
	 * Test loading the entries from the top of the list.
	 */
	public void testGetTop() 
    throws BufferModelException, DataProviderException, InterruptedException {
		// Reused as the first step, so dataProvider is set before the buffer model is registered
		// on it.
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // The expected count of 44 is not the 10 passed here, so these tests do not treat the last
        // argument as the number of entries returned. A null start item with direction 1 reads
        // from the top of the list.
        DataNeededEvent event = new DataNeededEvent(this, null, 1, 10); 
		dataProvider.getDataRequest(event);
		
		//wait for data to be loaded (in background thread).
        waitForItems();
        		
		// Expected counts and names depend on the clinician data the integration runtime connects
		// to.
		assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  44,
					  items.length);
		assertEquals("MBufferListDAO.setTop failed:",
					  "Aaronson,Ada",
				      items[0].toString());
		assertEquals("MBufferListDAO.setTop failed:",
					  "Lane,Nora",
					  items[43].toString());
	} //testGetTop
	
	/**
	 * Test loading the entries from the bottom of the list.
	 */
	public void testGetBottom() 
    throws BufferModelException, DataProviderException, InterruptedException {
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // A null start with direction -1 reads from the bottom. Entries come back in descending
        // order, so index 0 is the last entry of the list.
        DataNeededEvent event = new DataNeededEvent(this, null, -1, 10); 
		dataProvider.getDataRequest(event);

        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  44,
					  items.length);
		assertEquals("MBufferListDAO.setTop failed:",
					  "Ztest,Iost",
				      items[0].toString());
		assertEquals("MBufferListDAO.setTop failed:",
					  "Killdare,Michael",
					  items[43].toString());
	} //testGetBottom
	
	/**
	 * Test loading the entries following an existing entry.
	 */
	public void testGetNext_1() 
    throws BufferModelException, DataProviderException, InterruptedException {
    	testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // The start item is given in upper case while the results come back in mixed case. The
        // start entry itself is left out: the first result is the entry after the first entry
        // testGetTop returns.
        DataNeededEvent event = new DataNeededEvent(this, "AARONSON,ADA", 1, 10); 
		dataProvider.getDataRequest(event);

        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
				  	  44,
					  items.length);
		assertEquals("MBufferListDAO.setTop failed:",
					  "Aaronson,Beth",
					  items[0].toString());
		assertEquals("MBufferListDAO.setTop failed:",
					  "Madden,Glen",
					  items[43].toString());
	} //testGetNext_1
	
	/**
	 * Test loading the entries following a name near the end of the list.
	 */
	public void testGetNext_2() 
    throws BufferModelException, DataProviderException, InterruptedException {
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // The start name is not itself an entry, and only one entry sorts after it. So one item
        // comes back even though the call passes 20.
        DataNeededEvent event = new DataNeededEvent(this, "ZAAAAAA", 1, 20); 
		dataProvider.getDataRequest(event);

        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  1,
					  items.length);
		assertEquals("MBufferListDAO.setTop failed:",
				  	  "Ztest,Iost",
					  items[0].toString());
	} //testGetNext_2
          
    /**
 	 * Test loading the entries following the last entry.
 	 */
    public void testGetNext_3() 
    throws BufferModelException, DataProviderException, InterruptedException {
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
         // Reading on from the last entry must give an empty array, not null.
         DataNeededEvent event = new DataNeededEvent(this, "ZTEST,IOST", 1, 20); 
		dataProvider.getDataRequest(event);

        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  0,
					  items.length);
	} //testGetNext_3
 	
 	/**
 	 * Test loading the entries preceding the last entry.
 	 */
    public void testGetPrev_1() 
    throws BufferModelException, DataProviderException, InterruptedException {
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // Reading backward also leaves out the start entry. Results are in descending order,
        // beginning with the entry before the last one.
        DataNeededEvent event = new DataNeededEvent(this, "ZTEST,IOST", -1, 10); 
		dataProvider.getDataRequest(event);

        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  44,
					  items.length);
		assertEquals("MBufferListDAO.setTop failed:",
				  	  "Welby,Marcus",
					  items[0].toString());
		assertEquals("MBufferListDAO.setTop failed:",
					  "Irving,Rose M",
				      items[43].toString());
	} //testGetPrev_1
	
	/**
	 * Test loading the entries preceding a name just after the first entry.
	 */
	public void testGetPrev_2() 
    throws BufferModelException, DataProviderException, InterruptedException {
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // The start name sorts just after the first entry, so that entry is the only one before
        // it.
        DataNeededEvent event = new DataNeededEvent(this, "AARONSON,ADB", -1, 10); 
		dataProvider.getDataRequest(event);

        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  1,
					  items.length);
		assertEquals("MBufferListDAO.setTop failed:",
					  "Aaronson,Ada",
					  items[0].toString());
	} //testGetPrev_2
	
	/**
	 * Test loading the entries preceding the first entry.
	 */
	public void testGetPrev_3() 
    throws BufferModelException, DataProviderException, InterruptedException {
		testGetBufferModelDAO();
		dataProvider.setBufferModel(this);
        // Reading back from the first entry must give an empty array, not null.
        DataNeededEvent event = new DataNeededEvent(this, "AARONSON,ADA", -1, 10); 
		dataProvider.getDataRequest(event);
        //wait for data to be loaded (in background thread).
        waitForItems();
        
        assertNotNull("MBufferListDAO.setTop failed: null result set returned.",
					   items);
		assertEquals("MBufferListDAO.setTop failed:",
					  0,
					  items.length);
	} //testGetPrev_3
      
	class TestHandler extends Handler {

		/**
		 * Closes the <tt>Handler</tt>.
		 * <p>
		 * 	The <code>close</code> method for this Handler does nothing.
		 * </p>
		 * @see java.util.logging.Handler#close()
		 */
		public void close() throws SecurityException {}

		/**
		 * @see java.util.logging.Handler#flush()
		 */
		public void flush() {}

		/**
		 * Fail on any logging record.
		 * @see java.util.logging.Handler#publish(LogRecord)
		 */
		public void publish(LogRecord record) {
			// Assert.fail throws AssertionFailedError in whichever thread publishes the record.
			Assert.fail(record.getMessage());
		}
	}

    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addDataNeededListener(IDataNeededListener)
     */
    public void addDataNeededListener(IDataNeededListener listener) { 
		//not needed.
    }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addListDataListener(IListPositionListener)
     */
    public void addListDataListener(IListPositionListener listener) { 
		//not needed.
    }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getBufferFull()
     */
    public Object[] getBufferFull() { return null; }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getDefaultCallSize()
     */
    public int getDefaultCallSize() { return 0; }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getCapacity()
     */
    public int getCapacity() { return 0; }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isBoundryKnown()
     */
    public boolean isBoundryKnown() { return false; }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isAtBottom()
     */
    public boolean isAtBottom() { return false; }

    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isAtTop()
     */
    public boolean isAtTop() { return false; }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeDataNeededListener(IDataNeededListener)
     */
    public void removeDataNeededListener(IDataNeededListener listener) { }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeListDataListener(IListPositionListener)
     */
    public void removeListDataListener(IListPositionListener listener) { }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#setDefaultCallSize(int)
     */
    public void setDefaultCallSize(int initSize) { }
    
    /**
     * @see javax.swing.ListModel#addListDataListener(ListDataListener)
     */
    public void addListDataListener(ListDataListener l) { }

    /**
     * @see javax.swing.ListModel#removeListDataListener(ListDataListener)
     */
    public void removeListDataListener(ListDataListener l) { }

    /**
     * @see javax.swing.ListModel#getElementAt(int)
     */
    public Object getElementAt(int index) { return null; }

    /**
     * @see javax.swing.ListModel#getSize()
     */
    public int getSize() { return 0; }

    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addListPositionListener(IListPositionListener)
     */
    public void addListPositionListener(IListPositionListener listener) { }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeListPositionListener(IListPositionListener)
     */
    public void removeListPositionListener(IListPositionListener listener) { }

    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getElement(Object, int)
     */
    public int getElement(Object item, int size) throws BufferModelException { return 0;}
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getDataRequest(DataRequest)
     */
    public boolean getDataRequest(DataRequest dataRequest) { return false; }
    
    /**
     * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#setData(Object[], int)
     */
    public void setData(Object[] items, int sizeExpected) {
		// Both fields are set before notify, so the woken test thread sees them once it gets the
		// monitor back. notify needs the same monitor the test waits on.
		synchronized (testThread) {
			this.items    = items;
			this.expected = sizeExpected;
            testThread.notify();
        }
	}
    
	/**
	 * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isCallInProgress()
	 */
	public boolean isCallInProgress() { return false; }
}// MClinicianListDAOFactoryTest
