/*
 * Integration test for the user query list DAO. setUp fetches the DAO from the inherited registry,
 * and each test passes a fresh AbstractQueryList to refresh. The test then pauses up to one second
 * on the current thread's monitor so refresh work running on another thread can finish before the
 * assertions. The add and delete variants change the list between two refresh calls and check that
 * the second refresh brings it back to the same two entries in the same order.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.SoftListException;
import gov.va.med.hds.querytool.dao.IUserQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import junit.textui.TestRunner;

/**
 * @see gov.va.med.hds.querytool.dao.IUserQueryListDAO
 */
public class UserQueryListDAOTest
    extends MAbstractTestCase {

    /**
     * Set anew in setUp for each test, and shared by all three tests.
     */
    private IUserQueryListDAO userQueryListDAO;

    public UserQueryListDAOTest(String theName) {
        super(theName);
    }

    public static void main(String[] args) {
        TestRunner.run(UserQueryListDAOTest.class);
    }

    /* Abstract Inheritance
     **********************/

    protected void setUp() throws Exception {
        super.setUp();
        // The registry is keyed by the interface's fully qualified name; the result is cast, so an
        // entry of any other type fails setUp with a ClassCastException.
        this.userQueryListDAO =
            (IUserQueryListDAO) daoRegistry.getDAO(
                IUserQueryListDAO.class.getName());
    }

    /* Test Execution
     ****************/

    public void testRefresh_empty()
        throws QueryDAOException,
               InterruptedException {

        IQueryList userList = new AbstractQueryList();
        userQueryListDAO.refresh(userList);

        // wait for thread to finish
        synchronized (Thread.currentThread()) {
            // Object.wait must be called while holding the monitor, hence the synchronized block;
            // without it wait throws IllegalMonitorStateException. It returns after one second
            // unless the thread is notified or interrupted.
            Thread.currentThread().wait(1000);
        }

        // Exactly two entries are expected from the data source, so any extra or missing item
        // fails here before the names are checked.
        assertEquals("UserQueryListDAO.refresh failed:",
            2, userList.getSize());

        assertEquals("UserQueryListDAO.refresh failed:",
            "Everything Report", userList.getItemAt(0).getDisplayName());
        assertEquals("UserQueryListDAO.refresh failed:",
            "There and Back Again", userList.getItemAt(1).getDisplayName());
    }

    public void testRefresh_add()
        throws QueryDAOException, InterruptedException, QueryListException {

        IQueryList userList = new AbstractQueryList();
        userQueryListDAO.refresh(userList);

        // wait for thread to finish
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(1000);
        }

        // remove so we can test add
        userList.removeElementAt(0);
        // The same list is refreshed again with its first entry gone; refresh has to re-add it at
        // index 0 for the order checks below to pass.
        userQueryListDAO.refresh(userList);

        // wait for thread to finish
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(1000);
        }

        assertEquals("UserQueryListDAO.refresh failed:",
            2, userList.getSize());

        assertEquals("UserQueryListDAO.refresh failed:",
            "Everything Report", userList.getItemAt(0).getDisplayName());
        assertEquals("UserQueryListDAO.refresh failed:",
            "There and Back Again", userList.getItemAt(1).getDisplayName());
    }

    public void testRefresh_delete()
        throws QueryDAOException, InterruptedException, SoftListException, QueryListException {

        IQueryList userList = new AbstractQueryList();
        userQueryListDAO.refresh(userList);

        // wait for thread to finish
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(1000);
        }

        // add to test delete
        userList.addElement(new QueryID("fred"), "fred query");
        // The list now holds three entries, including one the source does not have; refresh is
        // expected to drop it.
        userQueryListDAO.refresh(userList);

        // wait for thread to finish
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(1000);
        }

        // A size of two, not three, shows that the entry added by the test was removed rather than
        // kept.
        assertEquals("UserQueryListDAO.refresh failed:",
            2, userList.getSize());

        assertEquals("UserQueryListDAO.refresh failed:",
            "Everything Report", userList.getItemAt(0).getDisplayName());
        assertEquals("UserQueryListDAO.refresh failed:",
            "There and Back Again", userList.getItemAt(1).getDisplayName());
    }
}
