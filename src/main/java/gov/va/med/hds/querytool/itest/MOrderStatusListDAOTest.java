/*
 * Integration test for the order status list DAO from the DAO registry that MAbstractTestCase sets
 * up; get fills an empty map, which must then hold 16 entries.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Integration test for the order status list dao
 * 
 *
 */
public class MOrderStatusListDAOTest extends MAbstractTestCase {

	private IOrderStatusListDAO orderStatusListDAO;
    
	public MOrderStatusListDAOTest(String name) {
		super(name);
	}

	public static void main(String[] args){
		TestRunner.run(MOrderStatusListDAOTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		orderStatusListDAO = (IOrderStatusListDAO) daoRegistry.getDAO(
                IOrderStatusListDAO.class.getName());
	}

	/**
	 * Tests loading the order status list.
	 */
	public void testGet()
	throws
	QueryDataDAOException
	{
		Map orderStatus = new HashMap();
        orderStatusListDAO.get(orderStatus);
        
        assertEquals("MOrderStatusListDAO.get failed:", 16, orderStatus.size());
        // HashMap iteration order is unspecified, so the values are sorted first; the test then
        // expects "Active" first and "Unreleased" at index 15, the last of 16.
        String[] values = (String[])
        (orderStatus.values().toArray(new String[0]));
        Arrays.sort(values);
        assertEquals("MOrderStatusListDAO.get failed:", "Active", values[0]);
        assertEquals("MOrderStatusListDAO.get failed:", "Unreleased", 
                values[15]);
	}
}
