/*
 * Simulates a sensitive-patient run the same way as the main run mock but with different
 * arithmetic. Each getNextIteration waits 50 ms and bumps the count, and the query methods derive
 * their answers from it.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.ISensitiveRunDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class MockSensitiveRunDAO extends AbstractMockDAO 
        implements ISensitiveRunDAO {
    
    private int count;

    public MockSensitiveRunDAO() {
    }

    /*
     * @see gov.va.med.hds.querytool.dao.ISensitiveRunDAO#setInitialIterator
     */
    public void setInitialIterator(Object anIterator) {
        
    }

    /*
     * @see gov.va.med.hds.querytool.dao.ISensitiveRunDAO#getNextIteration
     */
    public void getNextIteration() throws QueryDAOException {
        // wait needs the thread's monitor held; an interrupt becomes a QueryDAOException and the
        // count is left unchanged.
        synchronized(Thread.currentThread()){
            try {
                Thread.currentThread().wait(50);
            } catch (InterruptedException e) {
               throw new QueryDAOException(e);
            }
        }
        count++;
    }

    /*
     * @see gov.va.med.hds.querytool.dao.ISensitiveRunDAO#isPatientSelected
     */
    public boolean isPatientSelected() {
        // True at counts 0, 3, 6 and 9, so a patient is selected before any step and then every
        // third step.
        return (count % 3 == 0);
    }

    /*
     * @see gov.va.med.hds.querytool.dao.ISensitiveRunDAO#getSize
     */
    public int getSize() {
        return count * 2;
    }

    /*
     * @see gov.va.med.hds.querytool.dao.ISensitiveRunDAO#isReportFinished
     */
    public boolean isReportFinished() {
        // Finishes once count reaches 11, at which point getSize returns 22.
        return count > 10;
    }
}
