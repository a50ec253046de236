/*
 * Integration test for the patient detail DAO, whose getDetailRequest returns before the detail
 * arrives and later hands it to an IDetailReceivable callback. The callback stores the text and
 * notifies on the test instance. The test waits on that same monitor for up to 5000 ms, then
 * asserts the text.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IPatDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Integration test for the patient detail dao
 * 
 *
 */
public class MPatDetailDAOTest 
extends MAbstractTestCase 
{
    private IPatDetailDAO patDetailDAO;
    private String text;
    
    public MPatDetailDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args){
    }

    protected void setUp() throws Exception {
        super.setUp();
        patDetailDAO = (IPatDetailDAO) daoRegistry.getDAO(
                IPatDetailDAO.class.getName());
    }

    /**
     * Tests requesting the detail text of an order; the result arrives
     * asynchronously through the callback.
     */
    public void testGetDetailRequest()
    throws 
    QueryDAOException,
    InterruptedException
    {
        patDetailDAO.getDetailRequest(
        		"ORD:7091661;1", 
        		new IDetailReceivable(){
					public void setDetail(String string) {
						// Locks the test instance, the monitor the test waits on, so the stored
						// text is visible to the test thread once it wakes.
						synchronized (MPatDetailDAOTest.this) {
							text = string;
							MPatDetailDAOTest.this.notify();
						}
					}}); 
        
        synchronized (MPatDetailDAOTest.this) {
			MPatDetailDAOTest.this.wait(5000);
		}
        assertEquals(
                "MPatDetailDAOTest.getDetailRequest failed:", "75", text);
    }
}
