package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.IDataNeededListener;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.event.ActionEvent;

import junit.textui.TestRunner;

/**
 * Tests the mockup MUMPS implementation of IQueryDAO.
 *
 * @see gov.va.med.hds.querytool.dao.IQueryDAO
 */
public class MockMQueryDAOTest
extends RuntimeTestCase {

	private IQueryDAO queryDAO = null;
	
	/**
	 * A field rather than a local so the anonymous listener can assign it.
	 */
	private boolean called;
	

	public MockMQueryDAOTest(String name) {
		super(name);
	}

    public static void main(String[] args) {
        TestRunner.run(MockMQueryDAOTest.class);
    }
    
	protected void setUp() throws Exception {
	    super.setUp();

        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
	    queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
	}

	/**
	 * Test MockMQueryDAO: get absent query + name.
	 *
	 * @throws QueryDAOException
	 */
	public void testGetQueryIDIUserContext() throws QueryDAOException {
		// Get an existing query.
        IQuery q = queryDAO.getAsync(new QueryID("74"), "Dana Custom Full with Values");
        
        // Test name and existance.
        assertEquals(
            "MockMQueryDAO.getLightweight failed:",
            "Dana Custom Full with Values",
            q.getDisplayName());
            
        // getAsync takes the ID from its argument without any broker call.
        assertEquals(
            "MockMQueryDAO.getLightweight failed:",
            "74",
            q.getQueryID().toString());

        // getAsync sets no name; the name arrives when getName fires the data-needed event, which
        // the DAO's listener answers from MockSharedBroker's entry for 74.
        assertEquals(
            "MockMQueryDAO.getName failed:",
            "RPT CONSULT FOLLOW-UP",
            q.getName());
	}

	/**
	 * Test MockMQueryDAO: get query.
	 *
	 * @throws QueryDAOException
	 */
	public void testGet () throws QueryDAOException {
		// Get an existing query.
		IQuery q = queryDAO.getSync(new QueryID("79"));
		
		// Test name and existance.
		assertNotNull(
			"QueryDAO.get exception: Query not found.",
			q);
		// getSync sets the name at once from the first broker line.
		assertEquals(
			"MockMQueryDAO.getName failed:",
			"RPTU123456789065 EVERYTHING REPORT",
			q.getName());
	}
	
	/**
	 * Test MockMQueryDAO: data needed listener.
	 *
	 * @throws QueryDAOException
	 */
	public void testDataNeededListener () throws QueryDAOException {
		// Get an existing query.
		IQuery q = queryDAO.getAsync(new QueryID("77"), "Alpha query");
			
		// Activate the listener.
		q.addDataNeededListener(new IDataNeededListener() {
			public void actionPerformed(ActionEvent e) {
				called = true;
			}
		});
		
		// Test data needed listener was called.
		called = false;
		// Called only to fire the data-needed event; the result is unused.
		q.getName();
		assertTrue(
			"MockMQueryDAO did not handle the data needed event.",
			called);
	}
}
