/*
 * Integration test for the order signature status list DAO, fetched from the registry that
 * MAbstractTestCase sets up; get fills an empty map in place, and the test expects 8 entries.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Integration test for the order sig status list dao
 * 
 *
 */
public class MOrderSigStatusListDAOTest extends MAbstractTestCase {

	private IOrderSigStatusListDAO orderSigStatusListDAO;
    
	public MOrderSigStatusListDAOTest(String name) {
		super(name);
	}

	public static void main(String[] args){
		TestRunner.run(MOrderSigStatusListDAOTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		orderSigStatusListDAO = (IOrderSigStatusListDAO) 
                daoRegistry.getDAO(IOrderSigStatusListDAO.class.getName());
	}

	/**
	 * Tests loading the order signature status list.
	 */
	public void testGet()
	throws
	QueryDataDAOException
	{
		Map orderSigStatus = new HashMap();
        orderSigStatusListDAO.get(orderSigStatus);
        
        assertEquals("MOrderSigStatusListDAO.get failed:", 8, 
                orderSigStatus.size());
        // HashMap order is unspecified, so the values are sorted first; the test then expects
        // "Digitally Signed" first and "Service Correction To Signed Order" at index 7, the last
        // of 8.
        String[] values = (String[])
        (orderSigStatus.values().toArray(new String[0]));
        Arrays.sort(values);
        assertEquals(
        		"MOrderSigStatusListDAO.get failed:", "Digitally Signed", 
        		values[0]);
        assertEquals(
        		"MOrderSigStatusListDAO.get failed:", 
        		"Service Correction To Signed Order", 
        		values[7]);
	}
}
