package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import junit.textui.TestRunner;

/**
 * Integration tests for DisplayFieldListDAO.
 *
 */
public class MDisplayFieldListDAOTest extends MAbstractTestCase {
  private IQueryDAO queryDAO;
  /**
   * The test thread itself serves as the monitor, so the listener and testGet lock and signal the
   * same object.
   */
  private Thread thread;
  
  /**
   * Constructor for MDisplayFieldListDAOTest.
   * @param name
   */
  public MDisplayFieldListDAOTest(String name) {
    super(name);
  }

	public static void main(String[] args) {
		TestRunner.run(MDisplayFieldListDAOTest.class);
	}

  /**
   * @see TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    
    queryDAO =
      (IQueryDAO)daoRegistry.getDAO(IQueryDAO.class.getName());
    thread = Thread.currentThread();
  }

  //
  // test methods
  //
  /**
   * Tests the data access method for retrieving the list of
   * field objects specifying the value of the query's id attribute.
   * @throws InterruptedException
   * @throws QueryDAOException
   */
  public void testGet() throws InterruptedException, QueryDAOException {
    final IQuery q = queryDAO.getAsync(new QueryID("88"), "test");
    // Registered before init() so that no property change fired during loading is missed.
    q.addPropertyChangeListener(
      new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          // Only signals once fields have arrived. Events seen while the list is still empty keep
          // the test waiting.
          if (q.getDisplayFields().size() > 0) {
            synchronized (thread) {
              thread.notify();
            }
          }
        }
      }
    );
    q.init();
    synchronized (thread) {
      // Waits at most 5 seconds. A notify sent before this point is lost, and the assertion then
      // runs after the timeout.
      thread.wait(5000);
    }
    assertEquals("MDisplayFieldListDAO failed:", 4,
      q.getDisplayFields().size());
  }
}
