package gov.va.med.hds.util.m.test;

import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;

import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.textui.TestRunner;

/**
 * Tests the getDate method of the IServerDateDAO interface.
 *
 */
public class ServerDateDAOTest extends AbstractTestCase {

	/* Private variables */
	private IServerDateDAO serverDateDAO;

	/* Creates a ServerDateDAOTest */
    public ServerDateDAOTest(String name) {
        super(name);
    }

	/**
	 * Runs the tests of ServerDateDAOTest with the text test runner.
	 */
    public static void main(String[] args) {
        TestRunner.run(ServerDateDAOTest.class);
    }

	/**
	 * Tests the getDate method of the server date DAO against a fixed 
	 * date and time.
	 */
	public void testGetDateTime() throws UtilDaoException{
		GregorianCalendar cal = new GregorianCalendar();
		
		// Fields are read in the JVM's default time zone, so the expected values depend on it.
		cal.setTime(serverDateDAO.getDate());
		
		/** January = 0 */
        assertEquals("MServerDateDAOTest.getDateTime failed:", 3, 
			cal.get(Calendar.MONTH));
        assertEquals("MServerDateDAOTest.getDateTime failed:",8, 
			cal.get(Calendar.DAY_OF_MONTH));
        assertEquals("MServerDateDAOTest.getDateTime failed:",2003, 
			cal.get(Calendar.YEAR));
        assertEquals("MServerDateDAOTest.getDateTime failed:",11, 
			cal.get(Calendar.HOUR));
        assertEquals("MServerDateDAOTest.getDateTime failed:",56, 
			cal.get(Calendar.MINUTE));
        assertEquals("MServerDateDAOTest.getDateTime failed:",37, 
			cal.get(Calendar.SECOND));
        assertEquals("MServerDateDAOTest.getDateTime failed:",0, 
			cal.get(Calendar.AM_PM));

	}

    protected void setUp() throws Exception {
        // Must run first, since it assigns daoRegistry.
        super.setUp();

        serverDateDAO =
            (IServerDateDAO)daoRegistry.
                	getDAO(IServerDateDAO.class.getName());

    }
}
