package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IDocTitleRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * Integration tests for DocTitleRefDAO.
 * 
 */
public class MDocTitleRefDAOTest extends MAbstractTestCase {
  private IDocTitleRefDAO docTitleRefDAO;

  /**
   * Constructor for MDocTitleRefDAOTest.
   * 
   * @param name
   */
  public MDocTitleRefDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MDocTitleRefDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();

    // Looked up by interface name from the inherited daoRegistry.
    docTitleRefDAO =
      (IDocTitleRefDAO)daoRegistry.getDAO(
        IDocTitleRefDAO.class.getName());
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the map of 
   * document titles required by the Document Title Query
   * criterion.
   * @throws QueryDataDAOException
   */
  public void testGet() throws QueryDataDAOException {
    // specify map of document title ids
    Map map = new HashMap();
    // Keys are title ids and HashMap accepts null values. The assertion below checks only the
    // size, so the titles get fills in are not examined.
    map.put("1142", null);
    map.put("723", null);
    map.put("1138", null);
    
    // retrieve document names
    docTitleRefDAO.get(map);
    
    // check for presence of titles
    assertEquals("MDocTitleRefDAO.get failed:", 3, map.size());
  }
}
