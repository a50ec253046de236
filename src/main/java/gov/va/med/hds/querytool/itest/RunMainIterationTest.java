/*
 * Loads query 88 asynchronously, waits for its first property change, then steps the main-run DAO
 * until it reports the report is finished. Both DAOs come from the inherited daoRegistry in setUp.
 * The listener's notify on the test object's monitor ends the bounded wait early. No assertion is
 * made, so the test passes unless a call throws.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IMainRunDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Integration test harness for RunMainIteration
 */
public class RunMainIterationTest extends MAbstractTestCase {

    private IQueryDAO queryDAO;
    private IMainRunDAO mainRunDAO;
    private IQuery query; 

    public RunMainIterationTest (String name){
        super(name);
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        junit.textui.TestRunner.run(RunMainIterationTest.class);

    }
    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Both DAOs are fetched before each test, so testGetIteratorCall can use them directly.
        this.queryDAO = (IQueryDAO) this.daoRegistry.getDAO(IQueryDAO.class.getName());
        this.mainRunDAO = (IMainRunDAO) this.daoRegistry.getDAO(IMainRunDAO.class.getName());
    }
    
    public void testGetIteratorCall() throws QueryDAOException, InterruptedException{
        // The iterator is reset to an empty string before the query loads.
        this.mainRunDAO.setInitialIterator("");
        this.query = this.queryDAO.getAsync(new QueryID("88"), "blaaaah");
        // Any property change wakes the waiting test thread. The listener synchronizes on the
        // outer instance because notify needs that monitor.
        this.query.addPropertyChangeListener(new PropertyChangeListener(){

            public void propertyChange(PropertyChangeEvent e) {
                
                synchronized (RunMainIterationTest.this) {
                    RunMainIterationTest.this.notify();                    
                }
            }});
       
        // init starts the asynchronous load that leads to the property change.
        this.query.init();
        synchronized(this) {
            // A single wait of at most 5000 ms, and the test moves on either way.
            this.wait(5000);                
        }
        // The loop has no iteration cap. It ends only when isReportFinished returns true.
        while (!this.mainRunDAO.isReportFinished()) {
            this.mainRunDAO.getNextIteration();
        }
        
    }
}
