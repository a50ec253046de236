/*
 * Loads query 88 asynchronously and waits up to five seconds for it to signal a change. It then
 * passes the query to the run-setup DAO and checks the iterator string that DAO builds. The loaded
 * flag and the test object's monitor connect the listener thread with the waiting test thread.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Integration test harness for RunSetupDAO
 * 
 */
public class RunSetupDAOTest extends MAbstractTestCase {

    private IQueryDAO queryDAO;

    private IRunSetupDAO runSetupDAO;

    private IQuery query;

    /**
     * Guarded by this test's monitor. Set only by the listener, so the wait loop can tell a real
     * change from a spurious wakeup.
     */
    private boolean loaded;
    public RunSetupDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(RunSetupDAOTest.class);
    }

    /*
     * (non-Javadoc) @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        this.queryDAO = (IQueryDAO) this.daoRegistry.getDAO(IQueryDAO.class.getName());
        this.runSetupDAO = (IRunSetupDAO) this.daoRegistry.getDAO(IRunSetupDAO.class.getName());
    }

    public void testSetupQuery() throws QueryDAOException, InterruptedException {
        this.query = this.queryDAO.getAsync(new QueryID("88"), "blaaaah");
        this.query.addPropertyChangeListener(new PropertyChangeListener(){

            public void propertyChange(PropertyChangeEvent e) {
                
                synchronized (RunSetupDAOTest.this) {                
                    // The flag is set before notify, so a change that arrives before the wait
                    // starts is not lost.
                    RunSetupDAOTest.this.loaded = true;
                    RunSetupDAOTest.this.notify();
                }
            }});
       
        this.query.init();
        synchronized(this) {            
            // The deadline keeps the total wait at 5000 ms across wakeups. For example, a wakeup
            // at 1200 ms recomputes remaining as 3800.
            long deadline = System.currentTimeMillis() + 5000;
            long remaining = 5000;
            while (!this.loaded && remaining > 0) {
                this.wait(remaining);
                remaining = deadline - System.currentTimeMillis();
            }
        }
        // This runs whether the load finished or the wait timed out.
        this.runSetupDAO.setQuery(query);
        // The expected value is the iterator text derived from query 88's test data.
        assertEquals("RunSetupDAO.setQuery failed:", "r:VA HEPC:1;10;0", this.runSetupDAO.getIterator());

    }

}
