/*
 * Integration test for the order item list DAO factory that exercises the buffer model DAO it
 * hands out as a long-list data provider. Each test gets that provider, registers this test object
 * as its buffer model, and sends a DataNeededEvent with a start key, a direction and a count. The
 * provider answers by calling setData here, which stores the items and wakes the test thread
 * waiting on testThread. After a timed wait the test checks the item count and the first and last
 * items. Any record published to this class's logger fails the test through TestHandler.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;
import gov.va.med.hds.querytool.dao.IOrderItemListDAOFactory;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.ListDataListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Integration test for the order item list dao factory.
 * 
 *
 */
public class MOrderItemListDAOFactoryTest 
extends TestCase 
implements IBufferModel
{
	/**
	 * Runtime context shared by the integration tests; setUp looks up the DAO registry plugin
	 * instance from it.
	 */
	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	/**
	 * Added to this class's logger in setUp and removed in tearDown, so only log records published
	 * during a test fail it.
	 */
	private TestHandler testHandler = new TestHandler();
	private IOrderItemListDAOFactory factory;
	private IDataNeededListener dataProvider;
	/**
	 * Set only by setData; null means no answer has arrived yet, which is what each test's wait
	 * condition checks.
	 */
	private Object[] items;
	/**
	 * Holds the size argument of the latest setData call; it stays -1 until a call arrives.
	 */
	private int expected = -1;
	/**
	 * Monitor shared by the waiting test and setData, which may run on another thread; both must
	 * lock this same object for notify to reach the wait.
	 */
	private Thread testThread;

	public MOrderItemListDAOFactoryTest(String name) {
		super(name);
	}

	/**
	 * To run from command line.
	 * 
	 */
	public static void main(String[] args){
		TestRunner.run(MOrderItemListDAOFactoryTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// Turning off parent handlers keeps this logger's records away from the root handlers, so
		// they reach only TestHandler.
		Logger.getLogger(MOrderItemListDAOFactoryTest.class.getName())
		.setUseParentHandlers(false);
		Logger.getLogger(MOrderItemListDAOFactoryTest.class.getName())
		.addHandler(testHandler);

		runtime = IntegrationTestRuntimeContextHolder.getInstance();

		daoRegistry = (IDaoRegistry) runtime
		.getPluginInstance("gov.va.med.hds.cd.daoregistry");

		
		// The factory is registered under its interface's fully qualified class name, so the
		// lookup key must match IOrderItemListDAOFactory exactly.
		factory = (IOrderItemListDAOFactory) daoRegistry.getDAO(
				IOrderItemListDAOFactory.class.getName());
		
		// Cleared before each test so the wait condition sees only data delivered for the current
		// test.
		items = null;
		expected = -1;
		dataProvider = null;
		
		testThread = Thread.currentThread();
	}

	protected void tearDown() throws Exception {
		Logger.getLogger(MOrderItemListDAOFactoryTest.class.getName())
		.removeHandler(testHandler);
		super.tearDown();
	}

	/**
	 * Get a reference to the buffer model dao from the factory.
	 */
	public void testGetBufferModelDAO()
	throws
	BufferModelException
	{
		// Stores the provider in a field, so the other tests call this method first to both fetch
		// and assert it.
		dataProvider = factory.getBufferModelDAO();
		assertNotNull("MOrderItemListDAOFactory.getBufferModelDAO failed: " +
				"null value returned.", dataProvider);
	}

	/**
	 * Tests fetching the top of the list.
	 */
	public void testGetTop()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		// Must come before getDataRequest: results are delivered through setData on this object,
		// so without it nothing would fill items or wake the waiting test.
		dataProvider.setBufferModel(this);
		
		// A null key with direction 1 asks for the top of the list; the test then expects 44 items
		// even though 10 is passed as the count.
		DataNeededEvent event = new DataNeededEvent(
				this,
				null,
				1,
				10);
		dataProvider.getDataRequest(event);

		// If setData does not arrive within five seconds, the wait just returns and items stays
		// null. If setData ran before the wait, items is already set and the test does not wait.
		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		// If the wait timed out with no data, items is still null and the test fails here.
		assertNotNull("MBufferListDAO(MOrderItemListDAO).setTop failed: " +
				"null result set returned.", items);
		assertEquals("MBufferListDAO(MOrderItemListDAO).setTop failed:",
				44, items.length);
		assertEquals("MBufferListDAO(MOrderItemListDAO).setTop failed:",
				"   <Cbc & Morphology (With Diff) Blood>", 
				items[0].toString());
		assertEquals("MBufferListDAO(MOrderItemListDAO).setTop failed:",
				"2hr.Gtt (Urine)", items[43].toString());
	}

	/**
	 * Tests fetching the bottom of the list.
	 */
	public void testGetBottom()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// A null key with direction -1 asks for the bottom of the list.
		DataNeededEvent event = new DataNeededEvent(
				this,
				null,
				-1,
				10);
		dataProvider.getDataRequest(event);

		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).setBottom failed: " +
				"null result set returned.", items);
		// Only the first and last items are checked, so the result needs at least 44 items; its
		// length is not asserted.
		assertEquals("MBufferListDAO(MOrderItemListDAO).setBottom failed:",
				"Wat", items[0].toString());
		assertEquals("MBufferListDAO(MOrderItemListDAO).setBottom failed:",
				"Zarontin  <Ethosuximide Cap,Oral >", items[43].toString());
	}

	/**
	 * Tests fetching forward from a given item.
	 */
	public void testGetNext_1()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// A string key with direction 1 asks for items after that text; the first item expected
		// back is ".9ns  <0.9ns Inj >", not the key itself.
		DataNeededEvent event = new DataNeededEvent(
				this,
				".45NS  <0.45NS INJ (IV use)>",
				1,
				10);	
		dataProvider.getDataRequest(event);
		
		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext failed: " +
				"null result set returned.", items);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:",
				44, items.length);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:",
				".9ns  <0.9ns Inj >", items[0].toString());
		assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:",
				"3 Day Platelets  <Platelets,20-24 C, 3 Day Exp.>", 
				items[43].toString());
	}

	/**
	 * Tests fetching forward near the end of the list.
	 */
	public void testGetNext_2()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// With count 20 from "was" the test expects only one following item, "Wat", so the
		// provider returns fewer items when the list runs out.
		DataNeededEvent event = new DataNeededEvent(
				this,
				"was",
				1,
				20);	
		dataProvider.getDataRequest(event);

		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext failed: " +
				"null result set returned.", items);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:",
				1, items.length);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:",
				"Wat", items[0].toString());
	}

	/**
	 * Tests fetching forward past the end of the list.
	 */
	public void testGetNext_3()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// Starting from "wat", past the last item, the test expects setData to deliver a non-null
		// empty array.
		DataNeededEvent event = new DataNeededEvent(
				this,
				"wat",
				1,
				20);	
		dataProvider.getDataRequest(event);

		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext failed: " +
				"null result set returned.", items);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:",
				0, items.length);
	}
	
	/**
	 * Tests fetching forward where items share the same display text.
	 */
	public void testGetNext_duplicate()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// Uses the five-argument event with a BufferItem key that carries display text and an
		// empty id, instead of a plain string key.
		DataNeededEvent event = new DataNeededEvent(
				this,
				new BufferItem("0.45NS  <0.45NS INJ (IV use)>", ""),
				1,
				40,
				false
				);	
		dataProvider.getDataRequest(event);

		// This test waits at most 1000 ms, not the 5000 ms the other tests allow.
		synchronized (testThread){
			if (items == null)
				testThread.wait(1000);
		}

		assertNotNull(
				"MBufferListDAO(MOrderItemListDAO).getNext(duplicate) " +
				"failed: null result set returned.", 
				items);
		assertEquals(
				"MBufferListDAO(MOrderItemListDAO).getNext(duplicate) " +
				"failed:",
				44, items.length);
		assertEquals(
				"MBufferListDAO(MOrderItemListDAO).getNext(duplicate) " +
				"failed:",
				"0.45ns Inj (Iv Use)", items[0].toString());
		// Items are cast to IBufferItem to read their ids; the first two share the display text
		// "0.45ns Inj (Iv Use)" and differ only by id, 1044 then 3821.
		assertEquals(
				"MBufferListDAO(MOrderItemListDAO).getNext(duplicate) " +
				"failed:",
				"1044", (((IBufferItem)items[0]).getId()));
		assertEquals(
				"MBufferListDAO(MOrderItemListDAO).getNext(duplicate) " +
				"failed:",
				"0.45ns Inj (Iv Use)", items[1].toString());
		assertEquals(
				"MBufferListDAO(MOrderItemListDAO).getNext(duplicate) " +
				"failed:",
				"3821", (((IBufferItem)items[1]).getId()));
	}

	/**
	 * Tests fetching backward from a given item.
	 */
	public void testGetPrev_1()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// Direction -1 from "wat" asks for items before that key; the test expects 46 items ending
		// with "Zantac  <Ranitidine Liquid Syrup >".
		DataNeededEvent event = new DataNeededEvent(
				this,
				"wat",
				-1,
				10);	
		dataProvider.getDataRequest(event);

		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).getPrev failed: " +
				"null result set returned.", items);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:",
				46, items.length);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:",
				"Ventolin  <Albuterol Inhaler Inhalant >", items[0].toString());
		assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:",
				"Zantac  <Ranitidine Liquid Syrup >", items[45].toString());
	}

	/**
	 * Tests fetching backward near the start of the list.
	 */
	public void testGetPrev_2()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// The test expects exactly one item back for this key: "   <Cbc & Morphology (With Diff)
		// Blood>", the same item testGetTop expects first.
		DataNeededEvent event = new DataNeededEvent(
				this,
				"   <CBC & MORPHOLOGY (WITH DIFF) BLOOE>",
				-1,
				10);	
		dataProvider.getDataRequest(event);

		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).getPrev failed: " +
				"null result set returned.", items);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:",
				1, items.length);
		assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:",
				"   <Cbc & Morphology (With Diff) Blood>", items[0].toString());
	}

	/**
	 * Tests fetching backward before the start of the list.
	 */
	public void testGetPrev_3()
	throws
	BufferModelException,
	DataProviderException,
	InterruptedException
	{
		testGetBufferModelDAO();
		
		dataProvider.setBufferModel(this);

		// Only a non-null result is asserted here; its length and contents are not checked.
		DataNeededEvent event = new DataNeededEvent(
				this,
				"   <CBC & MORPHOLOGY (WITH DIFF) BLOOA>",
				-1,
				10);	
		dataProvider.getDataRequest(event);

		synchronized (testThread){
			if (items == null)
				testThread.wait(5000);
		}

		assertNotNull("MBufferListDAO(MOrderItemListDAO).getPrev failed: " +
				"null result set returned.", items);
	}

	/**
	 * Turns any published log record into a JUnit failure carrying the record's message.
	 */
	class TestHandler extends Handler
	{
		public void close() throws SecurityException {}

		public void flush() {}

		public void publish(LogRecord record){
			fail(record.getMessage());
		}
	}

	/**
	 * Apart from setData, the buffer model methods are stubs that do nothing or return null, 0 or
	 * false; the provider delivers its data through setData alone.
	 */
	public void addDataNeededListener(IDataNeededListener listener) {
		
	}

	public void addListDataListener(IListPositionListener listener) {
		
	}

	public Object[] getBufferFull() {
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
		return false;
	}

	/**
	 * Receives the requested items from the data provider and wakes the
	 * waiting test thread.
	 */
	public void setData(Object[] items, int sizeExpected) {
		// Items are stored under the monitor, so the test's check and wait cannot miss them.
		synchronized (testThread){
			this.items = items;
			this.expected = sizeExpected;
			// Wakes the test thread if it is already in its timed wait; if it is not waiting yet,
			// its null check sees the stored items and skips the wait.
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
