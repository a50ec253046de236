package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Integration tests for DocStatusListDAO.
 * 
 */
public class MDocStatusListDAOTest extends MAbstractTestCase {
  /**
   * Looked up by interface name from the inherited daoRegistry in setUp.
   */
  private IDocStatusListDAO docStatusListDAO;

  /**
   * Constructor for MDocStatusListDAOTest.
   * 
   * @param name
   */
  public MDocStatusListDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MDocStatusListDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();

    // super.setUp() must have run first, because it prepares daoRegistry.
    docStatusListDAO =
      (IDocStatusListDAO)daoRegistry.getDAO(
        IDocStatusListDAO.class.getName());
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the map of 
   * document statuses required by the Document Status criterion.
   * @throws QueryDataDAOException
   */
  public void testGet() throws QueryDataDAOException {
    // specify map of document statuses
    Map docStatus = new HashMap();
    
    // retrieve document statuses
    docStatusListDAO.get(docStatus);
    
    // check for presence of statuses
    assertEquals("MDocStatusListDAO.get failed:", 14,
      docStatus.size());
    
    // check contents of retrieved statuses
    String[] values = (String[])(docStatus.values().toArray(new String[0]));
    // Natural String order, so with 14 values index 0 is the alphabetically first and index 13 the
    // last.
    Arrays.sort(values);
    assertEquals("MDocStatusListDAO.get failed:", "Active",
      values[0]);
    assertEquals("MDocStatusListDAO.get failed:", "Unverified",
      values[13]);
  }
}
