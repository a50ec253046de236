package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.ITeamRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Integration test for the team reference DAO. The expected counts depend on the data loaded in
 * the integration runtime, not on anything built here.
 */
public class MTeamRefDAOTest extends TestCase {
	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	/**
	 * JUnit creates one instance per test method, so each setUp attaches its own handler and
	 * tearDown must detach it.
	 */
	private MTeamRefDAOTest.TestHandler testHandler = new MTeamRefDAOTest.TestHandler();
	
	/** Test data access object */
	private ITeamRefDAO teamRefDAO;

	public MTeamRefDAOTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
		TestRunner.run(MTeamRefDAOTest.class);
	}
	

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		
		// Put the logger into no parent handlers mode,
		//    So that we can catch all logging output.
		Logger globalLogger = Logger.getLogger(MOrderItemRefDAOTest.class.getName());
		// Records stop going to parent handlers such as the console, so the test handler is the
		// only place they go.
		globalLogger.setUseParentHandlers(false);
		globalLogger.addHandler(testHandler);
		
		// Set up the daoRegistry
		runtime = IntegrationTestRuntimeContextHolder.getInstance();
		daoRegistry = (IDaoRegistry)runtime.getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
		
		// Get the DAO instance
		teamRefDAO = 
			(ITeamRefDAO)daoRegistry.getDAO(ITeamRefDAO.class.getName());
	}


	/**
	 * TestCase function testGet.
	 */
	public void testGet() throws QueryDataDAOException {
		// Build test model
		Map hModel = new HashMap();
		// get both returns a sorted map and fills hModel, so both are checked against the same row
		// count.
		TreeMap result = teamRefDAO.get(hModel);
		
		// Let's assert that we have the same amount...
		int expectedRows = 98;
		assertEquals("MTeamRefDAO.get failed:",
				expectedRows, result.size());
		assertEquals("MTeamRefDAO.get failed:",
				expectedRows, hModel.size());
		
		// Check the first one for content...
		Iterator iter = result.entrySet().iterator();
		Map.Entry first = (Map.Entry)iter.next();
		Object firstKey = first.getKey();
		// Each value in the sorted map is itself a Map.Entry holding a key and value from the DAO.
		Map.Entry firstEntry = (Map.Entry)first.getValue();
		// The sorted key is built as value + "0" + key; for value "ICU" and key "12" that gives
		// "ICU012".
		assertEquals("MTeamRefDAO.get failed:",
				(String)firstKey,
				firstEntry.getValue().toString() + (0) + firstEntry.getKey().toString());
		assertEquals("MTeamRefDAO.get failed:",
				firstEntry.getValue(), hModel.get(firstEntry.getKey()));
	}
	

	/** 
	 * Cleans up after each test.
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		// Remove the test handler.
		Logger globalLogger = Logger.getLogger(MOrderItemRefDAOTest.class.getName());
		// Without this, handlers from earlier tests stay on the shared named logger and keep
		// failing on later records.
		globalLogger.removeHandler(testHandler);
	}

	/**
	 * TestHandler - logging handler that fails the test on any logged record.
	 */
	class TestHandler extends Handler {
		/* (non-Javadoc)
		 * @see java.util.logging.Handler#close()
		 */
		@Override
		public void close() throws SecurityException {
			// Do nothing
		}
		/* (non-Javadoc)
		 * @see java.util.logging.Handler#flush()
		 */
		@Override
		public void flush() {
			// Do nothing
		}
		/* (non-Javadoc)
		 * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
		 */
		@Override
		public void publish(LogRecord record) {
			// Assert.fail throws in whichever thread logged, so a record logged on the test thread
			// fails the test.
			Assert.fail(record.getMessage());
		}
	}
}
