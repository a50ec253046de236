package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IOrderDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * Integration tests for OrderDetailDAO.
 * 
 */
public class MOrderDetailDAOTest extends MAbstractTestCase {
  private IOrderDetailDAO orderDetailDAO;
  /**
   * Written by the detail listener, possibly on another thread, and read after the wait.
   */
  private String detail;

  /**
   * Constructor for MOrderDetailDAOTest.
   * 
   * @param name
   */
  public MOrderDetailDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    
    orderDetailDAO =
      (IOrderDetailDAO)daoRegistry.getDAO(IOrderDetailDAO.class.getName());
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the order
   * detail specifying a particular order.
   * @throws QueryDAOException
   * @throws InterruptedException
   * @throws IOException
   */
  public void testGetDetailRequest() throws QueryDAOException,
      InterruptedException, IOException {
    
    // specify order for which detail is to be retrieved
    String id = "7091655;1";

    // specify listener to receive command data
    // after task completion by data access coordinator
      IDetailReceivable listener = new IDetailReceivable() {
        // Stores the detail before notifying, so the woken test thread sees it.
        public void setDetail(String text) {
          MOrderDetailDAOTest.this.detail = text;
          synchronized (MOrderDetailDAOTest.this) {
            MOrderDetailDAOTest.this.notify();
          }
        }
      };
      
    // retrieve detail
    orderDetailDAO.getDetailRequest(id, listener);

    synchronized (this) {
      // Waits at most 5 seconds. A notify sent earlier is lost. If no detail arrives, detail stays
      // null and building the reader below throws NullPointerException.
      wait(5000);
    }
    
    // check for presence of detail
    BufferedReader br = new BufferedReader(new StringReader(detail));
    int count = 0;
    while (br.readLine() != null) {
      // Each \n, \r or \r\n ends a line, and a trailing one adds none, so "a\nb\nc" counts 3.
      count++;
    }
    assertEquals("MOrderDetailDAOTest.getDetailRequest failed:", 3, count);
  }
}
