/*
 * Checks the order status list DAO that the test registry supplies for its interface name: setUp
 * loads the registry from a test resource and looks the DAO up, and testGet checks the map that
 * get fills.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Mockup MUMPS DAO test for OrderStatusListDAO implementation.
 *
 * @see gov.va.med.hds.querytool.test.MockMOrderStatusListDAO
 */
public class MockMOrderStatusListDAOTest
    extends RuntimeTestCase {

    private IOrderStatusListDAO oslDAO;

    /**
     * Creates a new instance of MockMOrderStatusListDAOTest
     */
    public MockMOrderStatusListDAOTest(String name) {
      super(name);
    }

    public static void main(String[] args) {
      TestRunner.run(MockMOrderStatusListDAOTest.class);
    }

    /**
	 * Test MockMOrderStatusListDAO: get list.
	 *
	 * @throws QueryDataDAOException
	 */
	public void testGet() throws QueryDataDAOException {
		// Get a list of items.
		Map items = new HashMap();
		// get fills the passed map as a side effect; its returned sorted map is ignored, so only
		// the map is checked.
		oslDAO.get(items);
		// The canned order status data holds 16 caret-delimited lines with distinct keys, so 16
		// entries are expected; a repeated key would overwrite an entry and shrink the count.
		assertEquals(
			"MockMOrderStatusListDAO.get failed:",
			16,
			items.size());
		assertTrue(
			"MockMOrderStatusListDAO.get failed: key item not found.",
			items.containsKey("6"));
        assertTrue(
			"MockMOrderStatusListDAO.get failed: key item not found.",
			items.containsKey("99"));
        assertTrue(
			"MockMOrderStatusListDAO.get failed: key item not found.",
			items.containsKey("11"));
		// Key 11 sits on the last line, before the trailing newline, so this shows the final line
		// is parsed.
		assertEquals(
			"MockMOrderStatusListDAO.get failed:",
			"UNRELEASED",
			(String) items.get("11"));
		assertEquals(
			"MockMOrderStatusListDAO.get failed:",
			"ACTIVE",
			(String) items.get("6"));
		// A value with an inner space must come back whole.
		assertEquals(
			"MockMOrderStatusListDAO.get failed:",
			"NO STATUS",
			(String) items.get("99"));
	}

    /* (non Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // The registry returns a general DAO, so it is cast to the interface that testGet calls.
        oslDAO = (IOrderStatusListDAO) daoRegistry.getDAO(IOrderStatusListDAO.class.getName());
    }
}
