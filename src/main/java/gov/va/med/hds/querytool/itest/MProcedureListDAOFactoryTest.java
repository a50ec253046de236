/*
 * Integration tests that get the procedure-list data provider from the DAO registry, give it this
 * test case as its buffer model, and check the rows it sends back. Each test fires a
 * DataNeededEvent and then waits on the test thread's monitor for up to three seconds. The wait
 * ends when the provider calls setData, which stores the rows and notifies. setUp resets the
 * shared fields and captures the current thread as that monitor, so it must run before each test.
 * A log handler turns any record logged under this class's logger into a failure.
 */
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
import gov.va.med.hds.querytool.dao.IProcedureListDAOFactory;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Implements IBufferModel only so the provider has something to call back; setData is the only
 * member that does anything.
 */
public class MProcedureListDAOFactoryTest extends TestCase implements
        IBufferModel {

    private IRuntimeContext runtime;

    private IDaoRegistry daoRegistry;

    // declaring a test handler to check status of tests
    private TestHandler testHandler = new TestHandler();

    private IProcedureListDAOFactory mProcedureListDAOFactory = null;

    private IDataNeededListener dataProvider = null;

    /**
     * Rows delivered by setData; stays null until the callback arrives, which is how the tests
     * decide whether to wait.
     */
    private Object[] items = null;

    /**
     * Count passed to setData; -1 until then, and no test asserts on it.
     */
    private int expected = -1;

    /**
     * The shared monitor: the tests wait on it and setData notifies on it, so both must lock this
     * same object.
     */
    private Thread testThread = null;

    public MProcedureListDAOFactoryTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MProcedureListDAOFactoryTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // Without parent handlers, records reach only testHandler rather than also going to the
        // root handlers.
        Logger.getLogger(MProcedureListDAOFactoryTest.class.getName())
                .setUseParentHandlers(false);
        Logger.getLogger(MProcedureListDAOFactoryTest.class.getName())
                .addHandler(testHandler);
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        daoRegistry = (IDaoRegistry) runtime
                .getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // The factory is looked up by its interface's fully qualified name.
        mProcedureListDAOFactory = (IProcedureListDAOFactory) daoRegistry
                .getDAO(IProcedureListDAOFactory.class.getName());
        items = null;
        expected = -1;
        dataProvider = null;
        // Captured here because setData may run on another thread and must lock the object the
        // test waits on.
        testThread = Thread.currentThread();
    }

    protected void tearDown() throws Exception {
        // JUnit makes a new instance, and so a new TestHandler, for each test, so without this
        // removal handlers would pile up on the shared logger.
        Logger.getLogger(MProcedureListDAOFactoryTest.class.getName())
                .removeHandler(testHandler);
        super.tearDown();
    }

    /*
     * Test method for
     * 'gov.va.med.hds.querytool.m.MProcedureListDAOFactory.getBufferModelDAO()'
     */
    public void testGetBufferModelDAO() throws BufferModelException {
        dataProvider = mProcedureListDAOFactory.getBufferModelDAO();
        assertNotNull(
                "MProcedureListDAOFactory.getBufferModelDAO failed: null value returned.",
                dataProvider);
    }

    public void testGetTop() throws BufferModelException, DataProviderException,
            InterruptedException {
        // Reuses the other test to fetch the provider and assert it is non-null.
        testGetBufferModelDAO();
        // The buffer model must be set before the request, since the rows are delivered to it
        // through setData.
        dataProvider.setBufferModel(this);
        // A null starting key with 1 as the third argument; the asserts below expect the list from
        // its top entry.
        DataNeededEvent event = new DataNeededEvent(this, null, 1, 10);
        dataProvider.getDataRequest(event);
        // The wait is bounded at 3000 ms. If setData ran before it, items is already set and the
        // test does not wait.
        synchronized (testThread) {
            // will wake on setData
            if (items == null)
                testThread.wait(3000);
        }
        // If the wait timed out without a callback, items is still null and this fails.
        assertNotNull(
                "MBufferListDAO(ProcedureListDAO).setTop failed: null result set returned.",
                items);
        // The provider sends 44 rows here even though 10 is passed in the event.
        assertEquals(
                "MBufferListDAO(ProcedureListDAO).setTop failed:",
                44,
                items.length);
        assertEquals("MBufferListDAO(ProcedureListDAO).setTop failed:",
                "A-Lead Imp  <Atrial Lead Implant>", items[0].toString());
        assertEquals("MBufferListDAO(ProcedureListDAO).setTop failed:",
                "Pace Surv  <Pacemaker Surveillance>", items[43].toString());
    }
    public void testGetBottom() throws BufferModelException,
            DataProviderException, InterruptedException {
        testGetBufferModelDAO();
        dataProvider.setBufferModel(this);
        // Same request as testGetTop but with -1; the asserts expect the entries in reverse,
        // starting from "Ventrical Lead Implant".
        DataNeededEvent event = new DataNeededEvent(this, null, -1, 10);
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            // will wake on setData
            if (items == null)
                testThread.wait(3000);
        }
        assertNotNull(
                "MBufferListDAO(ProcedureListDAO).setTop failed: null result set returned.",
                items);
        assertEquals(
                "MBufferListDAO(ProcedureListDAO).setTop failed:",
                44,
                items.length);
        assertEquals("MBufferListDAO(ProcedureListDAO).setTop failed:",
                "Ventrical Lead Implant", items[0].toString());
        assertEquals("MBufferListDAO(ProcedureListDAO).setTop failed:",
                "Cath  <Catheterization>", items[43].toString());

    }
    public void testGetNext_1() throws BufferModelException,
            DataProviderException, InterruptedException {
        testGetBufferModelDAO();
        dataProvider.setBufferModel(this);
        // Starts from a given entry text rather than null; the first row expected back differs
        // from the one in testGetTop.
        DataNeededEvent event = new DataNeededEvent(this,
                "A-LEAD IMP  <Atrial Lead Implant>", 1, 10);
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            // will wake on setData
            if (items == null)
                testThread.wait(3000);
        }
        assertNotNull(
                "MBufferListDAO(ProcedureListDAO).setTop failed: null result set returned.",
                items);
        assertEquals(
                "MBufferListDAO(ProcedureListDAO).setTop failed:",
                44,
                items.length);
        assertEquals("MBufferListDAO(ProcedureListDAO).setTop failed:",
                "Abg  <Arterial Blood Gases>", items[0].toString());
        assertEquals("MBufferListDAO(ProcedureListDAO).setTop failed:",
                "Pacemaker Surveillance", items[43].toString());
    }

    // log handler that fails the test on any logged record
    class TestHandler extends Handler {

        public void close() throws SecurityException {
        }

        public void flush() {
        }

        public void publish(LogRecord record) {
            // Assert.fail throws inside the logging call, so the failure is raised on whichever
            // thread logged.
            Assert.fail(record.getMessage());
        }
    }
    // IBufferModel implementation
    public void addDataNeededListener(IDataNeededListener listener) {
    }

    public void addListDataListener(IListPositionListener listener) {
    }

    public Object[] getBufferFull() {
        // Stub that returns a fixed default, like the other IBufferModel members here.
        return null;
    }

    public int getDefaultCallSize() {
        return 0;
    }

    public int getCapacity() {
        return 0;
    }

    public boolean isAtBottom() {
        return false;
    }

    public boolean isAtTop() {
        return false;
    }

    public boolean isBoundryKnown() {
        return false;
    }

    public void removeDataNeededListener(IDataNeededListener listener) {
    }

    public void removeListDataListener(IListPositionListener listener) {
    }

    public void setDefaultCallSize(int initSize) {
    }

    public void addListDataListener(ListDataListener l) {
    }

    public Object getElementAt(int index) {
        return null;
    }

    public int getSize() {
        return 0;
    }

    public void removeListDataListener(ListDataListener l) {
    }

    public boolean getDataRequest(DataRequest dataRequest) {
        // Always reports false; the provider's reply reaches the test only through setData.
        return false;
    }

    /**
     * The rows are stored under the monitor before notifying, so a test woken by this call sees
     * them.
     */
    public void setData(Object[] items, int expected) {
        // let the test continue
        synchronized (testThread) {
            // Both fields are set while holding the monitor, so the woken test sees them.
            this.items = items;
            this.expected = expected;
            // If the test has not reached its wait yet, it finds items already set and skips
            // waiting instead of missing this notify.
            testThread.notify();
        }
    }
    public void addListPositionListener(IListPositionListener listener) {
    }

    public void removeListPositionListener(IListPositionListener listener) {

    }

    public boolean isCallInProgress() {
        return false;
    }

}
