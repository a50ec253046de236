package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.SoftListException;
import gov.va.med.hds.querytool.dao.IPredefinedQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

/**
 * PredefinedQueryListDAOTest - Tests IPredefinedQueryListDAO class.
 */
public class PredefinedQueryListDAOTest extends MAbstractTestCase {

	/** Test data access object */
	private IPredefinedQueryListDAO listDAO;

	/**
	 * Constructor
	 */
	public PredefinedQueryListDAOTest(String arg0) {super(arg0);}
	
	/**
	 * Main class - run directly from java.
	 */
	public static void main(String[] args) {
		TestRunner.run(PredefinedQueryListDAOTest.class);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// super.setUp supplies daoRegistry, so it must run before the DAO lookup.
		super.setUp();
		// Get the DAO instance
		listDAO = (IPredefinedQueryListDAO)daoRegistry.getDAO(
				IPredefinedQueryListDAO.class.getName());
	}

	/**
	 * PredefinedQueryListDAO DAO TestCase - Get Queries.
	 */
	public void testRefresh_empty() throws QueryDAOException, InterruptedException {	
		//Build test model
		IQueryList preList = new AbstractQueryList();
		
		// Invoke lookup mechanism
		listDAO.refresh(preList);
		// Pause for 500ms to let loading activity workings...
		Thread thread = Thread.currentThread();
		// wait requires holding the monitor of the object waited on, so the current thread is
		// locked first. The wait lasts up to 500 ms so refresh can finish loading.
		synchronized (thread) {
			thread.wait(500);
		}
		
		// Let's assert that we have something...
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				5, preList.getSize());
		// The order is fixed: five predefined queries, indices 0 through 4, in this display order.
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Abnormal Results", preList.getItemAt(0).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Consult Follow-up", preList.getItemAt(1).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Incomplete Orders", preList.getItemAt(2).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Recent Activity", preList.getItemAt(3).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Scheduled/Due Activity", preList.getItemAt(4).getDisplayName());
	}

	/**
	 * PredefinedQueryListDAO DAO TestCase - Add Queries.
	 */
	public void testRefresh_add()
			throws QueryDAOException, InterruptedException, QueryListException {	
		//Build test model
		IQueryList preList = new AbstractQueryList();
		
		// Invoke lookup mechanism
		listDAO.refresh(preList);
		// Pause for 500ms to let loading activity workings...
		Thread thread = Thread.currentThread();
		// The same 500 ms pause is needed before the list is changed, or the first load may still
		// be filling it.
		synchronized (thread) {
			thread.wait(500);
		}

		// Now prune the list
		preList.removeElementAt(2);
		// Removing index 2 twice drops "Incomplete Orders", then "Recent Activity", which has
		// shifted down into index 2. This leaves three items.
		preList.removeElementAt(2);

		// Invoke lookup mechanism
		listDAO.refresh(preList);
		// Pause for 500ms to let loading activity workings...
		synchronized (thread) {
			// The second refresh must restore both removed queries in their original positions.
			thread.wait(500);
		}

		// Let's assert that we have something...
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				5, preList.getSize());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Abnormal Results", preList.getItemAt(0).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Consult Follow-up", preList.getItemAt(1).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Incomplete Orders", preList.getItemAt(2).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Recent Activity", preList.getItemAt(3).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Scheduled/Due Activity", preList.getItemAt(4).getDisplayName());
	}
	
	/**
	 * PredefinedQueryListDAO DAO TestCase - Delete Queries.
	 */
	public void testRefresh_delete()
			throws QueryDAOException, InterruptedException, SoftListException, QueryListException {	
		//Build test model
		IQueryList preList = new AbstractQueryList();
		
		// Invoke lookup mechanism
		listDAO.refresh(preList);
		// Pause for 500ms to let loading activity workings...
		Thread thread = Thread.currentThread();
		synchronized (thread) {
			thread.wait(500);
		}

		// Now add to the list
		preList.addElement(new QueryID("fred"), "fred query");
		// Two extra entries bring the list to seven. Refresh must drop entries that are not
		// predefined queries.
		preList.addElement(new QueryID("jane"), "jane query");

		// Invoke lookup mechanism
		listDAO.refresh(preList);
		// Pause for 500ms to let loading activity workings...
		synchronized (thread) {
			thread.wait(500);
		}

		// Let's assert that we have something...
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				5, preList.getSize());
		// After refresh only the five predefined queries remain, in the same order as a fresh
		// load.
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Abnormal Results", preList.getItemAt(0).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Consult Follow-up", preList.getItemAt(1).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Incomplete Orders", preList.getItemAt(2).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Recent Activity", preList.getItemAt(3).getDisplayName());
		assertEquals(
				"PredefinedQueryListDAO.refresh failed:",
				"Scheduled/Due Activity", preList.getItemAt(4).getDisplayName());
	}
}
