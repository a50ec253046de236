/*
 * Integration test for the order item reference DAO, fetched from the DAO registry plugin of the
 * shared integration test runtime. Its get call takes a map from id to id and, as the test
 * asserts, replaces values with item names and removes entries whose ids it does not find. A
 * handler on this class's logger turns any published log record into a test failure.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Integration test for the order item ref dao
 * 
 *
 */
public class MOrderItemRefDAOTest extends TestCase {

	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
    private TestHandler testHandler = new TestHandler();
    private IOrderItemRefDAO orderItemRefDAO;
	
	public MOrderItemRefDAOTest(String name) {
		super(name);
	}

	/**
	 * To run from command line.
	 * 
	 */
	public static void main(String[] args){
		TestRunner.run(MOrderItemRefDAOTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		Logger.getLogger(MOrderItemRefDAOTest.class.getName())
		.setUseParentHandlers(false);
		Logger.getLogger(MOrderItemRefDAOTest.class.getName())
		.addHandler(testHandler);

		runtime = IntegrationTestRuntimeContextHolder.getInstance();

		daoRegistry = (IDaoRegistry) runtime
		.getPluginInstance("gov.va.med.hds.cd.daoregistry");

		// The DAO is looked up by its interface's fully qualified class name.
		orderItemRefDAO = (IOrderItemRefDAO) daoRegistry.getDAO(
				IOrderItemRefDAO.class.getName());
	}

    class TestHandler extends Handler
    {
        public void close() throws SecurityException {}

        public void flush() {}

        public void publish(LogRecord record){
            fail(record.getMessage());
        }
    }

    protected void tearDown() throws Exception {
    	// Here the superclass teardown runs before the handler is removed, the reverse of the
    	// order in setUp.
    	super.tearDown();
		Logger.getLogger(MOrderItemRefDAOTest.class.getName())
		.removeHandler(testHandler);
	}

	/**
	 * Tests looking up order item names by id; unknown ids are removed.
	 */
	public void testGet()
	throws
	QueryDataDAOException
	{
		// Both ids are unknown, so get is expected to leave the map empty.
		Map orderItemInput = new HashMap();
		orderItemInput.put("10000000", "10000000");
		orderItemInput.put("200000000", "200000000");
		orderItemRefDAO.get(orderItemInput);
		assertEquals("MOrderItemRefDAO.get failed:", 0, orderItemInput.size()); 
		
		// The same map is reused: of four ids, "100000" is unknown and removed, leaving 3 entries;
		// "1" counts toward the size but its name is not checked.
		orderItemInput.clear();
		orderItemInput.put("1", "1");
		orderItemInput.put("5", "5");
		orderItemInput.put("10", "10");
		orderItemInput.put("100000", "100000");
		orderItemRefDAO.get(orderItemInput);
		assertEquals("MOrderItemRefDAO.get failed:", 3, orderItemInput.size()); 
		assertNull("MOrderItemRefDAO.get failed: null value not returned.",
				orderItemInput.get("100000"));
		assertEquals("MOrderItemRefDAO.get failed:", 
				"CISTERNOGRAM POS CONT S&I", orderItemInput.get("5")); 
		assertEquals("MOrderItemRefDAO.get failed:", 
				"EYE DETECTION FOREIGN BODY", orderItemInput.get("10")); 
	}
}
