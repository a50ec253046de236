package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IDocDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import junit.textui.TestRunner;

/**
 * Integration tests for DocDetailDAO.
 * 
 */
public class MDocDetailDAOTest extends MAbstractTestCase {
  private IDocDetailDAO docDetailDAO;
  /**
   * Written by the detail listener, possibly on another thread, and read after the wait.
   */
  private String text;

  /**
   * Constructor for MDocDetailDAOTest.
   * 
   * @param name
   */
  public MDocDetailDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MDocDetailDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();

    docDetailDAO =
      (IDocDetailDAO)daoRegistry.getDAO(IDocDetailDAO.class.getName());
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the document
   * detail specifying a particular document.
   * @throws QueryDAOException
   * @throws InterruptedException
   * @throws IOException
   */
  public void testGetDetailRequest() throws QueryDAOException,
      InterruptedException, IOException {
    
    // specify document for which detail is to be retrieved
    String id = "3003";
    
    // specify listener to receive command data
    // after task completion by data access coordinator
    IDetailReceivable listener = new IDetailReceivable() {
      // Stores the text before notifying, so the woken test thread finds it set.
      public void setDetail(String text) {
        MDocDetailDAOTest.this.text = text;
        synchronized (MDocDetailDAOTest.this) {
          MDocDetailDAOTest.this.notify();
        }
      }
    };
    
    // retrieve detail
    docDetailDAO.getDetailRequest(id, listener);
    
    // wait for command data
    synchronized (this) {
      // Waits at most 5 seconds. If no detail arrives, text stays null and building the reader
      // below throws NullPointerException.
      wait(5000);
    }
    
    // check for presence of detail
    BufferedReader br = new BufferedReader(new StringReader(text));
    int count = 0;
    // Each \n, \r or \r\n ends a line, and a trailing one adds no extra line, so "a\nb\n" counts
    // 2.
    while (br.readLine() != null) {
      count++;
    }
    assertEquals("MDocDetailDAOTest.getDetailRequest failed:", 16, count);
  }
}
