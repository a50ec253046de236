package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IHepCRegistryAccessDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

/**
 * Integration tests for HepCRegistryAccessDAO.
 * 
 */
public class MHepCRegistryAccessDAOTest extends MAbstractTestCase {
  private IHepCRegistryAccessDAO accessDAO;
  
  /**
   * Constructor for MHepCRegistryAccessDAOTest.
   * 
   * @param name
   */
  public MHepCRegistryAccessDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MHepCRegistryAccessDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    
    // Looked up by interface name from the inherited daoRegistry.
    accessDAO = (IHepCRegistryAccessDAO)daoRegistry.getDAO(
      IHepCRegistryAccessDAO.class.getName());
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving a boolean 
   * result.
   * @throws QueryDAOException
   */
  public void testGetResult() throws QueryDAOException {
    // Passes only when getResult returns false. An exception from the call reports as a test
    // error, not a failure.
    assertFalse("MHepCRegistryAccessDAO.getResult failed to "
      + "return 'false'.",
      accessDAO.getResult());
  }
}
