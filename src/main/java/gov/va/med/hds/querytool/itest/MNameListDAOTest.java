package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Integration tests for NameListDAO.
 *
 */
public class MNameListDAOTest extends TestCase {
  /**
   * This class extends TestCase directly, so it builds its own runtime and registry in setUp.
   */
  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;  
  private TestHandler testHandler = new TestHandler();  
  private INameListDAO nameListDAO;
  
  /**
   * Constructor for MNameListDAOTest.
   * @param name
   */
  public MNameListDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MNameListDAOTest.class);
	}
  
  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();

    // Parent handlers are switched off, so records reach only testHandler, where any record fails
    // the test.
    Logger.getLogger(MNameListDAOTest.class.getName()).setUseParentHandlers(false);
    Logger.getLogger(MNameListDAOTest.class.getName()).addHandler(testHandler);    
    runtime = IntegrationTestRuntimeContextHolder.getInstance();
    daoRegistry =
      (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
    
    nameListDAO =
      (INameListDAO)daoRegistry.getDAO(INameListDAO.class.getName());
  }

  /**
   * Any record logged under this class's name fails the test, whatever its level.
   */
  class TestHandler extends Handler {
    public void close() throws SecurityException {
    }
    public void flush() {
    }
    public void publish(LogRecord record) {
      Assert.fail(record.getMessage());
    }
  }
  
  /**
   * @see TestCase#tearDown()
   */
  protected void tearDown() throws Exception {
    // Removing the handler keeps it from piling up on the named logger across tests, where each
    // copy would fail on every later record.
    super.tearDown();
    
    Logger.getLogger(MNameListDAOTest.class.getName()).removeHandler(testHandler);
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the map of 
   * consumer names required by the Patient Name Search
   * criterion.
   * @throws QueryDataDAOException
   */
  public void testGet() throws QueryDataDAOException {
    // specify map of PNS's
    Map map = new HashMap();
    
    // set PNS's to get names from
    // a PNS that is non-existent -- will not return a name
    map.put("10000000","10000000");
    // a PNS that is numeric, non-existent -- will not return a name
    map.put("200000000","200000000");
    
    // retrieve names
    nameListDAO.get(map);
    
    // check for correct return values
    assertEquals("MNameListDAO.get failed:", 0, map.size());
    
    // clear map
    map.clear();
    
    // get a list of PNS's
    map.put("1", "1");
    // Key "1" is expected to have no name, while 5 and 10 resolve to names.
    map.put("5", "5");
    map.put("10", "10");
    
    // retrieve names
    nameListDAO.get(map);
    
    // check for validity of data received
    assertEquals("MNameListDAO.get failed:", 2, map.size());
    // Null here, together with size 2, means key "1" was removed, not left with a null value.
    assertNull("MNameListDAO.get failed:", map.get("1"));
    // The DAO replaces the placeholder value with the looked-up name.
    assertEquals("MNameListDAO.get failed:", "TESTPATIENT,ALPHA",
      map.get("5"));
    assertEquals("MNameListDAO.get failed:", "TESTPATIENT,BETA",
      map.get("10"));
  }
}
