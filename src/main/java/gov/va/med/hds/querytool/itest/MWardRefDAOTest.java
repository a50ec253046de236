package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IWardRefDAO;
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
 * Integration test for the ward reference DAO. The expected count of 7 depends on the data in the
 * integration runtime.
 */
public class MWardRefDAOTest extends TestCase {
	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	/**
	 * A separate handler per test instance; setUp adds it and tearDown removes it.
	 */
	private MWardRefDAOTest.TestHandler testHandler = new MWardRefDAOTest.TestHandler();
	
	/** Test data access object */
	private IWardRefDAO wardRefDAO;

	public MWardRefDAOTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
		TestRunner.run(MWardRefDAOTest.class);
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
		globalLogger.setUseParentHandlers(false);
		// With parent handlers off, any record reaching this logger ends up only in the test
		// handler.
		globalLogger.addHandler(testHandler);
		
		// Set up the daoRegistry
		runtime = IntegrationTestRuntimeContextHolder.getInstance();
		daoRegistry = (IDaoRegistry)runtime.getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
		
		// Get the DAO instance
		wardRefDAO = 
			(IWardRefDAO)daoRegistry.getDAO(IWardRefDAO.class.getName());
	}


	/**
	 * TestCase function testGet.
	 */
	public void testGet() throws QueryDataDAOException {
		// Build test model
		Map hModel = new HashMap();
		// The DAO fills hModel as well as returning the sorted map, so both sizes must match the
		// expected rows.
		TreeMap result = wardRefDAO.get(hModel);
		
		// Let's assert that we have the same amount...
		int expectedRows = 7;
		assertEquals("MWardRefDAO.get failed:",
				expectedRows, result.size());
		assertEquals("MWardRefDAO.get failed:",
				expectedRows, hModel.size());
		
		// Check the first one for content...
		Iterator iter = result.entrySet().iterator();
		Map.Entry first = (Map.Entry)iter.next();
		Object firstKey = first.getKey();
		// The first sorted entry holds a Map.Entry rather than a plain value.
		Map.Entry firstEntry = (Map.Entry)first.getValue();
		// Key format is value + "0" + key; value "W" and key "5" give "W05".
		assertEquals("MWardRefDAO.get failed:",
				(String)firstKey, firstEntry.getValue().toString() + (0)
				+ firstEntry.getKey().toString());
		assertEquals("MWardRefDAO.get failed:",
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
		// Handlers added in setUp must come off here or they accumulate across tests on the same
		// logger.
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
			// Any logged record throws an assertion failure in the logging thread.
			Assert.fail(record.getMessage());
		}
	}
}
