/*
 * Tests the name list DAO obtained from the registry configured by QueryToolTest.xml. testGet
 * covers both kinds of id: two unknown ids must still give two entries, and ids 1, 5 and 10 must
 * map to their fixed names. The same map is reused for both calls, so it is cleared in between.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MockMNameListDAOTest extends RuntimeTestCase {

	private INameListDAO nameListDAO;  

    public MockMNameListDAOTest(String arg0) {
        super(arg0);
    }
    
    public static void main(String[] args) {
		TestRunner.run(MockMNameListDAOTest.class);
	}

    protected void setUp() throws Exception {
        super.setUp();
        // get the daoregistry using a configuration file provided for testing
        parseRegistryResource("QueryToolTest.xml");
        // The registry plugin is looked up only after the test configuration has been parsed.
        IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // get an instance of the DAO being tested
        nameListDAO = (INameListDAO)daoRegistry.getDAO(INameListDAO.class.getName());
    }

	public void testGet() throws QueryDataDAOException {
		
		Map map = new HashMap();
		map.put( "100", "100" );
		map.put( "200", "200" );
		nameListDAO.get(map);
		// The count stays at two only if unknown ids are kept, as MockMNameListDAO does with its
		// +id+ placeholder.
		assertEquals( "MockMNameListDAO.get failed:", 2, map.size() );
		
		// Clearing first means the second call sees only ids 1, 5 and 10.
		map.clear();
		map.put( "1", "1" );
		map.put( "5", "5" );
		map.put( "10", "10" );
		nameListDAO.get(map);
		assertEquals( "MockMNameListDAO.get failed:", 3, map.size() );
		assertEquals( "MockMNameListDAO.get failed:", "Fred Man", map.get("1") );
		assertEquals( "MockMNameListDAO.get failed:", "The Third", map.get("5") );
		assertEquals( "MockMNameListDAO.get failed:", "Do you want some more test data?", map.get("10") );
	}
}
