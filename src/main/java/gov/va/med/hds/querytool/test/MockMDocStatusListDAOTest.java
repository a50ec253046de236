/*
 * Tests the document status DAO obtained from the registry configured by QueryToolTest.xml. setUp
 * looks up the implementation registered under the IDocStatusListDAO interface name. testGet
 * passes a fresh empty map and checks its size and three id-to-name pairs taken from different
 * positions in the status list.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MockMDocStatusListDAOTest extends RuntimeTestCase {

    private IDocStatusListDAO oslDAO;
    
    public MockMDocStatusListDAOTest(String arg0) {
        super(arg0);
    }
    
    public static void main(String[] args) {
        TestRunner.run(MockMDocStatusListDAOTest.class);
    }

    public void testGet() throws QueryDataDAOException {
        Map itemList = new HashMap();
        oslDAO.get(itemList);
        // Fourteen equals the number of status rows. The count holds only because the map starts
        // empty, since MockMDocStatusListDAO.get does not clear it.
        assertEquals("MockMDocStatusListDAO.get failed:", 14, itemList.size() );
        assertTrue( "MockMDocStatusListDAO.get failed: key item not found.", itemList.containsKey("10") );
        assertTrue( "MockMDocStatusListDAO.get failed: key item not found.", itemList.containsKey("4") );
        assertTrue( "MockMDocStatusListDAO.get failed: key item not found.", itemList.containsKey("11") );
        assertEquals("MockMDocStatusListDAO.get failed:", "UNVERIFIED", (String)itemList.get("4") );
        assertEquals("MockMDocStatusListDAO.get failed:", "ACTIVE", (String)itemList.get("11") );
        assertEquals("MockMDocStatusListDAO.get failed:", "TEST", (String)itemList.get("10") );
    }
    
    protected void setUp() throws Exception {
        super.setUp();
        // Parsing comes before the plugin lookup so that the registry is configured when getDAO is
        // called.
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        oslDAO = (IDocStatusListDAO)daoRegistry.getDAO(IDocStatusListDAO.class.getName());
    }
}
