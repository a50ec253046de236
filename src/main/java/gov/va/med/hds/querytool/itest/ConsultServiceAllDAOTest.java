/*
 * Checks the consult-service DAO taken from the shared registry. get fills a map the caller passes
 * in, and getKey and getValue each pick one piece of a caret-delimited string.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IConsultServiceAllDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Tests {@link IConsultServiceAllDAO}.
 * 
 */
public class ConsultServiceAllDAOTest extends MAbstractTestCase {
    private IConsultServiceAllDAO dao;

    /**
     * Constructor for <code>ConsultServiceAllDAOTest</code>. 
     * @param name test name.
     */
    public ConsultServiceAllDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(ConsultServiceAllDAOTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // The DAO is looked up under its interface's fully qualified name, so the registry needs
        // an entry under exactly that name.
        dao = (IConsultServiceAllDAO)daoRegistry.getDAO(IConsultServiceAllDAO.class.getName());
    }

    /**
     * Tests {@link IConsultServiceAllDAO#get}. 
     */
    public void testGet() throws QueryDataDAOException {        
        Map items = new HashMap();
        // get adds entries to the map it is given instead of returning one. The map starts empty,
        // so the size check counts only what get added.
        dao.get(items);
        assertEquals("ConsultServiceAllDAO.get failed:", 1, items.size());
        
		assertEquals("ConsultServiceAllDAO.get failed:", "ALL SERVICES", items.get("30"));
    }

    public void testGetKey() throws QueryDataDAOException {        
        // For "1^2" the key is the piece after the caret, "2".
        assertEquals("ConsultServiceAllDAO.getKey failed:", "2", dao.getKey("1^2"));
    }
    
    public void testGetValue() throws QueryDataDAOException {        
        // The value is the piece before the caret, "1", the reverse of the order getKey reads.
        assertEquals("ConsultServiceAllDAO.getKey failed:", "1", dao.getValue("1^2"));
    }
}
