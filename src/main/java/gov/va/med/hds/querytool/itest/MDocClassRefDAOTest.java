package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Integration tests for DocClassRefDAO.
 * 
 */
public class MDocClassRefDAOTest extends TestCase {
  /**
   * This class extends TestCase directly, so it builds its runtime and registry in setUp instead
   * of inheriting them.
   */
  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;  
  private TestHandler testHandler = new TestHandler();  
  private IDocClassRefDAO docClassRefDAO;

  /**
   * Constructor for MDocClassRefDAOTest.
   * 
   * @param name
   */
  public MDocClassRefDAOTest(String name) {
    super(name);
  }

  /**
   * Turns every record published to this class's logger into a test failure, whatever its level.
   */
  class TestHandler extends Handler {
    public void close() throws SecurityException {
    }
    public void flush() {
    }
    public void publish(LogRecord record) {
      // The record's message becomes the failure message.
      Assert.fail(record.getMessage());
    }
  }

	public static void main(String[] args) {
		TestRunner.run(MDocClassRefDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();

    // Parent handlers are switched off, so records reach only testHandler and not the console.
    Logger.getLogger(MDocClassRefDAOTest.class.getName()).setUseParentHandlers(false);
    Logger.getLogger(MDocClassRefDAOTest.class.getName()).addHandler(testHandler);
    runtime = IntegrationTestRuntimeContextHolder.getInstance();
    daoRegistry =
      (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");

    // The map passed to get starts empty and is filled by the DAO.
    docClassRefDAO =
    		(IDocClassRefDAO)daoRegistry.getDAO(IDocClassRefDAO.class.getName());
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the map of 
   * document classes and document names required by the Document
   * Title Query with Document Class Synonymns criterion.
   * @throws QueryDataDAOException
   */
  public void testGet() throws QueryDataDAOException {
    // specify map of document classes
    Map docClass = new HashMap();
    
    // retrieve documents and document classes
    docClassRefDAO.get(docClass);
    
    // check for presence of documents
    assertEquals("MDocClassRefDAO.get failed:", 5,
      docClass.size());
    
    // check contents of retrieved documents
    String[] values = (String[])(docClass.values().toArray(new String[0]));
    // Sorted in natural String order, so among the five values index 0 is the alphabetically first
    // and index 4 the last.
    Arrays.sort(values);
    assertEquals("MDocClassRefDAO.get failed:", "Clinical Procedures",
      values[0]);
    assertEquals("MDocClassRefDAO.get failed:", "Rad/Nuc Med Reports",
      values[4]);
    
  }
}
