/*
 * Simulates a main run that advances one step per getNextIteration call, pausing 50 ms each time.
 * The shared count drives every answer, so patient selection, size and completion all follow how
 * many steps have run.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IMainRunDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class MockMainRunDAO extends AbstractMockDAO
        implements IMainRunDAO {
    
    private int count;

    public MockMainRunDAO() {
    }

    public void setInitialIterator(Object anIterator){

    }

    public void getNextIteration() throws QueryDAOException {
        synchronized(Thread.currentThread()){
            try {
                // wait is only legal while holding the monitor of the object waited on, hence the
                // synchronized block. An interrupt is rethrown as QueryDAOException before count
                // changes.
                Thread.currentThread().wait(50);
            } catch (InterruptedException e) {
               throw new QueryDAOException(e);
            }
        }
        count++;
    }

    public boolean isPatientSelected() {
        return (count % 2 == 0);
    }

    public int getSize() {
        return count * 5;
    }

    public boolean isReportFinished() {
        // After 11 steps count is 11, so the report finishes with getSize returning 55.
        return count > 10;
    }
}
