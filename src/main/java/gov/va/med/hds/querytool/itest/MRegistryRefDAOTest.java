/*
 * Integration test that gets the registry reference DAO from the inherited daoRegistry and checks
 * that it returns exactly one registry entry.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IRegistryRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MRegistryRefDAOTest extends MAbstractTestCase {

    private IRegistryRefDAO registryRefDAO;

    /**
     * Constructor.
     * 
     * @param name name of this test case
     */
    public MRegistryRefDAOTest(String name) {
        super(name);
    }

    /**
     * Main runner.
     * 
     * @param args ignored
     */
    public static void main(String[] args) {
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        registryRefDAO = (IRegistryRefDAO) daoRegistry
                .getDAO(IRegistryRefDAO.class.getName());
    }

    /**
     * Read the Data and Check a slice.
     */
    public void testGetRef() throws QueryDataDAOException {

        Map.Entry item;

        // Called with an empty map as its argument.
        TreeMap sorted = registryRefDAO.get(new HashMap());
        
        // Each value in the sorted map is itself a Map.Entry, whose key and value are checked
        // below.
        item = (Map.Entry) sorted.values().iterator().next();

        // Exactly one entry is expected from the test data.
        assertEquals("MRegistryRefDAO.get failed:", 1, (int) sorted.size());
        assertEquals("MRegistryRefDAO.get failed:", "VA HEPC", item.getKey());
        assertEquals("MRegistryRefDAO.get failed:", "Local HepC Registry", item
                .getValue());
    }
}
