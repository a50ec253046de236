/*
 * Tests the document class DAO as obtained through the DAO registry configured from
 * QueryToolTest.xml, rather than by constructing it directly. setUp parses that resource, fetches
 * the registry plugin from the runtime and asks it for the implementation registered under the
 * IDocClassRefDAO interface name. testGet then checks that get fills an empty map with five
 * entries and specific id-to-name pairs.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MockMDocClassRefDAOTest extends RuntimeTestCase {

    private IDocClassRefDAO oslDAO;
    
    public MockMDocClassRefDAOTest(String arg0) {
        super(arg0);
    }

    /**
     * Runs this test case in the JUnit text runner when the class is launched directly.
     */
    public static void main(String[] args) {
		TestRunner.run(MockMDocClassRefDAOTest.class);
	}

    public void testGet() throws QueryDataDAOException {
        Map itemList = new HashMap();
        oslDAO.get(itemList);
        // Five matches the number of rows in the fixed data of MockMDocClassRefDAO.
        assertEquals("MockMDocClassRefDAO.get failed:", 5, itemList.size() );
        assertTrue( "MockMDocClassRefDAO.get failed: key item not found.", itemList.containsKey("3") );
        assertTrue( "MockMDocClassRefDAO.get failed: key item not found.", itemList.containsKey("964") );
        assertTrue( "MockMDocClassRefDAO.get failed: key item not found.", itemList.containsKey("1143") );
        assertEquals("MockMDocClassRefDAO.get failed:", "Progress Notes", (String)itemList.get("3") );
        assertEquals("MockMDocClassRefDAO.get failed:", "Rad/Nuc Med Reports", (String)itemList.get("964") );
        assertEquals("MockMDocClassRefDAO.get failed:", "Clinical Procedures", (String)itemList.get("1143") );
}
    
    protected void setUp() throws Exception {
        super.setUp();
        // The resource is parsed before the plugin lookup so that the registry is configured when
        // getDAO is called.
        parseRegistryResource("QueryToolTest.xml");
        IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        oslDAO = (IDocClassRefDAO)daoRegistry.getDAO(IDocClassRefDAO.class.getName());
    }
}
