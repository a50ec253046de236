/*
 * Tests the order signature status DAO obtained from the registry configured by QueryToolTest.xml.
 * setUp looks up the implementation registered under the IOrderSigStatusListDAO interface name.
 * testGet passes an empty map and checks its size and three id-to-name pairs from the fixed list.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MockMOrderSigStatusListDAOTest extends RuntimeTestCase {

    private IOrderSigStatusListDAO oslDAO;
    
    public MockMOrderSigStatusListDAOTest(String arg0) {
        super(arg0);
    }

    public static void main(String[] args) {
		TestRunner.run(MockMOrderSigStatusListDAOTest.class);
	}

    public void testGet() throws QueryDataDAOException {
        Map itemList = new HashMap();
        oslDAO.get(itemList);
        // Sixteen matches the number of rows in the fixed data of MockMOrderSigStatusListDAO.
        assertEquals("MockMOrderSigStatusListDAO.get failed:", 16, itemList.size() );
        assertTrue( "MockMOrderSigStatusListDAO.get failed: key item not found.", itemList.containsKey("10") );
        assertTrue( "MockMOrderSigStatusListDAO.get failed: key item not found.", itemList.containsKey("6") );
        assertTrue( "MockMOrderSigStatusListDAO.get failed: key item not found.", itemList.containsKey("11") );
        assertEquals("MockMOrderSigStatusListDAO.get failed:", "ACTIVE", (String)itemList.get("6") );
        assertEquals("MockMOrderSigStatusListDAO.get failed:", "UNRELEASED", (String)itemList.get("11") );
        assertEquals("MockMOrderSigStatusListDAO.get failed:", "DELAYED", (String)itemList.get("10") );
    }
    
    /**
     * The superclass setUp runs before the registry resource is parsed, so the runtime that
     * getRuntime returns is available for the plugin lookup.
     */
    protected void setUp() throws Exception {
        super.setUp();
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        oslDAO = (IOrderSigStatusListDAO)daoRegistry.getDAO(IOrderSigStatusListDAO.class.getName());
    }

}
