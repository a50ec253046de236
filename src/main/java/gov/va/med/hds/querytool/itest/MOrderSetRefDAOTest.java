/*
 * Integration test for the order set reference DAO, which comes from the daoRegistry that
 * MAbstractTestCase sets up. get fills an empty map in place, and the test checks its 31 entries
 * by size, by the first and last values after sorting, and by one key lookup.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IOrderSetRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Integration test for the order set ref dao
 * 
 *
 */
public class MOrderSetRefDAOTest extends MAbstractTestCase {

	private IOrderSetRefDAO docStatusListDAO;
    
	public MOrderSetRefDAOTest(String name) {
		super(name);
	}

	public static void main(String[] args){
		TestRunner.run(MOrderSetRefDAOTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		docStatusListDAO = (IOrderSetRefDAO) daoRegistry.getDAO(
                IOrderSetRefDAO.class.getName());
	}

	/**
	 * Tests loading the order set list.
	 */
	public void testGet()
	throws
	QueryDataDAOException
	{
		Map docStatus = new HashMap();

        docStatusListDAO.get(docStatus);
        
        assertEquals("MOrderSetRefDAO.get failed:", 31, docStatus.size());
        // Values are sorted in natural String order, so "(No Limit)" comes first because '(' sorts
        // before letters, and index 30 is the last of 31.
        String[] values = (String[])(docStatus.values().toArray(new String[0]));
        Arrays.sort(values);
        assertEquals(
                "MOrderSetRefDAO.get failed:", 
                "(No Limit)", 
                values[0]);
        assertEquals(
                "MOrderSetRefDAO.get failed:", 
                "Vitals/Measurements", 
                values[30]);
        String[] keys = (String[])(docStatus.keySet().toArray(new String[0]));
        assertEquals(
                "MOrderSetRefDAO.get failed:", 
                31, 
                keys.length);
        assertEquals(
                "MOrderSetRefDAO.get failed:", 
                "(No Limit)", 
                docStatus.get(""));
	}
}
