package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.m.MQueryDAO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.textui.TestRunner;

/**
 * Every test reads the same report definition, ID "88", and expects its fixed content of 31
 * constraints and 4 display fields.
 */
public class MQueryDAOTest extends MAbstractTestCase {

    private IQueryDAO queryDAO = null;

    private Thread testThread;

    private int eventCount;

    private boolean queryFired;

    private boolean parmFired;

    private boolean dispFired;

    /**
     * Constructor.
     * 
     * @param name name of this test case
     */
    public MQueryDAOTest(String name) {
        super(name);
    }

    /**
     * Main runner.
     * 
     * @param args ignored
     */
    public static void main(String[] args) {
        TestRunner.run(MQueryDAOTest.class);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class
                .getName());
        // The running test thread is the monitor: the tests wait on it and each property-change
        // listener notifies it.
        testThread = Thread.currentThread();
    }

    /**
     * Read the ever HSDR asynchronously and check its name.
     * 
     * @throws QueryDAOException if it's thrown
     */
    public void testGetCurrentReport() throws QueryDAOException,
        InterruptedException {

        IQuery q = null;

        // getAsync returns before the definition is loaded. The name reads as an empty string
        // until a property change reports the load.
        q = queryDAO.getAsync(new QueryID("88"), "test");
        // The counter is reset before the listener is registered. Exactly one property change is
        // expected from the load.
        eventCount = 0;

        q.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Counting under the monitor lets the test thread read eventCount once it regains
                // the lock.
                synchronized (testThread) {
                    testThread.notify();
                    eventCount++;
                }
            }
        });
        assertNotNull(
            "MQueryDAO.getLightweight returned an unexpected null value.", q);
        assertEquals("MQueryDAO.getName failed:", "", q.getName());
        // The yield gives the loading thread a chance to run. The bounded wait lets the test go on
        // after 3000 ms even without a notify, and the name is then asserted as loaded.
        Thread.yield();
        synchronized (testThread) {
            testThread.wait(3000);
        }
        assertEquals("MQueryDAO.getName failed:",
            "RPTU123456789065 EVERYTHING REPORT", q.getName());
        assertEquals("MQueryDAO failed: wrong number of events fired:", 1,
            eventCount);
    }

    /**
     * Read the ever HSDR with the getParms and check the response.
     * 
     * @throws InterruptedException if it's throws by waiting
     * @throws QueryDAOException if it's thrown
     */
    public void testGetParms() throws InterruptedException, QueryDAOException {
        IQuery q = null;
        int size = 0;

        q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                synchronized (testThread) {
                    testThread.notify();
                }
            }
        });
        // init starts reading the definition, and the listener's notify ends the wait below.
        q.init();

        Thread.yield();
        synchronized (testThread) {
            testThread.wait(3000);
            // complete the name before continuing
            if (q.getName().equals("")) {
                // wait releases the monitor, so the listener can enter its synchronized block and
                // notify again.
                testThread.wait(3000);
            }
        }
        // The constraints are counted by iteration, with the loop's update clause adding one to
        // size per element.
        for (Iterator i = q.getConstraints()
            .iterator(); i.hasNext(); size++) {
            i.next();
        }
        assertEquals("MQueryDAO.getChildren failed:", 31, size);
    }

    /**
     * Read the ever HSDR with the getDisplay and check the response.
     * 
     * @throws InterruptedException if it's throws by waiting
     * @throws QueryDAOException if it's thrown
     */
    public void testGetDisplay() throws InterruptedException, QueryDAOException {
        IQuery q = null;

        q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                synchronized (testThread) {
                    testThread.notify();
                }
            }
        });
        q.init();
        Thread.yield();
        synchronized (testThread) {
            testThread.wait(3000);
            // complete the name before continuing
            if (q.getName().equals("")) {
                testThread.wait(3000);
            }
        }
        eventCount = 0;
        assertEquals(
            "MQueryDAO.getDisplayField failed: wrong number of fields returned:",
            4, q.getDisplayFields().size());
    }

    /**
     * Read the ever HSDR with the getAsync and check the response.
     * 
     * @throws InterruptedException if it's throws by waiting
     * @throws QueryDAOException if it's thrown
     */
    public void testGetAsync() throws InterruptedException, QueryDAOException {
        IQuery q = null;
        int size = 0;

        q = queryDAO.getAsync(new QueryID("88"), "test");

        q.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                synchronized (testThread) {
                    synchronized (testThread) {
                        queryFired = true;
                        if (queryFired && dispFired && parmFired) {
                            testThread.notify();
                        }
                    }
                }
            }
        });
        q.init();
        // The wait ends on a notify or after 3000 ms, whichever comes first. The assertions then
        // read the display name and constraints.
        synchronized (testThread) {
            testThread.wait(3000);
        }
        assertEquals("MQueryDAO getting all data failed:",
            "Everything Report", q.getDisplayName());
        for (Iterator i = q.getConstraints()
            .iterator(); i.hasNext(); size++) {
            i.next();
        }
        assertEquals("MQueryDAO getting all data failed:", 31, size);
    }

    /**
     * Read the ever HSDR with IQuery and check reportStrings.
     * 
     * @throws InterruptedException if it's throws by waiting
     * @throws QueryDAOException if it's thrown
     */
    public void testGetReportStrings() throws QueryDAOException,
        InterruptedException {

        // Get the report definition.
        IQuery q = queryDAO.getAsync(new QueryID("88"), "test");

        // Add a listener.
        q.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                synchronized (testThread) {
                    testThread.notify();
                }
            }
        });

        // Read the data in the report definition.
        q.init();

        // Wait for the event to arrive.
        synchronized (testThread) {
            testThread.wait(3000);
        }

        // Get the report strings for the report.
        List strings = queryDAO.getReportStrings(q);

        // Check the result.
        assertNotNull("MQueryDAO.getReportStrings failed: null return strings.",
            strings);
        // Only a non-empty result is required here; the content of the strings is not checked.
        assertTrue("MQueryDAO.getReportStrings failed: string count is 0.",
            strings.size() > 0);
    }

    /**
     * Read the ever HSDR with the getSync and check the response.
     * 
     * @throws QueryDAOException if it's thrown
     */
    public void testGetSync() throws QueryDAOException {
        List list;
        IDisplayField field;
        // getSync returns a fully loaded definition, so this test needs no listener or wait.
        IQuery q = queryDAO.getSync(new QueryID("88"));

        assertEquals("QueryDAO.getSync failed:", "Everything Report", q
            .getDisplayName());
        assertEquals("QueryDAO.getSync failed:",
            "RPTU123456789065 EVERYTHING REPORT", q.getName());
        assertEquals("QueryDAO.getSync failed:", 4, q.getDisplayFields()
            .size());
        field = (IDisplayField) q.getDisplayFields().get(0);
        assertEquals("QueryDAO.getSync failed:", "Name", field.getDisplayText());
        field = (IDisplayField) q.getDisplayFields().get(3);
        assertEquals("QueryDAO.getSync failed:", "Ward", field.getDisplayText());

        list = new ArrayList();
        // The constraints are copied into a list so the first and last of the 31, at indexes 0 and
        // 30, can be checked.
        for (Iterator i = q.getConstraints().iterator(); i.hasNext();) {
            list.add(i.next());
        }
        assertEquals("QueryDAO.getSync failed:", 31, list.size());
        assertEquals("QueryDAO.getSync failed:", "1", ((IValue) list.get(0))
            .getEditorID());
        assertEquals("QueryDAO.getSync failed:",
            "Patient.ListSource", ((IValue) list.get(0))
            .getConstraintName());
        assertEquals("QueryDAO.getSync failed:", "12", ((IValue) list.get(30))
            .getEditorID());
        assertEquals("QueryDAO.getSync failed:",
            "Visit.NegativeSearch", ((IValue) list.get(30))
            .getConstraintName());
    }

    /**
     * Read the ever HSDR with IQuery and check the return strings.
     * 
     * @throws NumberFormatException if it's thrown
     * @throws QueryDAOException if it's thrown
     * @throws InterruptedException if it's thrown
     */
    public void testGetDefnStrings() throws NumberFormatException,
        QueryDAOException, InterruptedException {

        // Get the report definition.
        IQuery q = queryDAO.getAsync(new QueryID("88"), "test");

        // Add a listener.
        q.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                synchronized (testThread) {
                    testThread.notify();
                }
            }
        });

        // Read the data in the report definition.
        q.init();

        // Wait for the event to arrive.
        synchronized (testThread) {
            testThread.wait(3000);
        }

        // Get the definition strings for the report.
        List strings = ((MQueryDAO) queryDAO).getDefnStrings(q);

        // Test some the strings.
        assertEquals("MQueryDAO.getDefnStrings failed:", "IEN=88", strings
            .get(0).toString());
        assertEquals("MQueryDAO.getDefnStrings failed:",
            "Name=RPTU123456789065 EVERYTHING REPORT", strings.get(1).toString());
        assertEquals("MQueryDAO.getDefnStrings failed:",
            "DisplayText=Everything Report", strings.get(2).toString());

        // Test the query text section.
        int columnStart = -1;
        int queryTextCount = 0;
        // The first three strings, IEN, Name and DisplayText, are checked above, so the scan
        // starts at index 3. It stops at the first Column= line, whose index marks the column
        // section.
        for (int i = 3; i < strings.size(); i++) {
            if (strings.get(i).toString().startsWith("Column=")) {
                columnStart = i;
                break;
            }
            if (strings.get(i).toString().startsWith("QueryText=")) {
                queryTextCount++;

                // Each QueryText= line must be followed, in order, by CriterionTag=, Caption=,
                // ConstraintName= and EditorID= at offsets 1 to 4.
                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 1).toString()
                    + "' in incorrect position.", strings.get(i + 1).toString()
                    .startsWith("CriterionTag="));

                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 2).toString()
                    + "' in incorrect position.",
                    strings.get(i + 2).toString().startsWith("Caption="));

                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 3).toString()
                    + "' in incorrect position.",
                    strings.get(i + 3).toString().startsWith("ConstraintName="));

                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 4).toString()
                    + "' in incorrect position.",
                    strings.get(i + 4).toString().startsWith("EditorID="));

                String val;

                // Value= lines at offset 5 are optional, but any present must carry content.
                // "Value=" alone is 6 characters, so each length must exceed 6.
                if (strings.get(i + 5).toString().startsWith("Value=")) {
                    for (int j = i + 5; (val = strings.get(j).toString())
                        .startsWith("Value="); j++) {
                        assertTrue(
                            "MQueryDAO.getDefnStrings failed: Value field is empty.",
                            val.length() > 6);
                    }
                }
            }
        }
        assertTrue(
            "MQueryDAO.getDefnStrings failed: No QueryText strings found.",
            queryTextCount > 0);

        // Test the column definition section.
        int columnDefCount = 0;
        // Scanning from the first Column= index, each Column= line must be followed by
        // ColumnName=, ColumnHeader= and ColumnWidth= at offsets 1 to 3.
        for (int i = columnStart; i < strings.size(); i++) {
            if (strings.get(i).toString().startsWith("Column=")) {
                columnDefCount++;

                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 1).toString()
                    + "' in incorrect position.", strings.get(i + 1).toString()
                    .startsWith("ColumnName="));

                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 2).toString()
                    + "' in incorrect position.", strings.get(i + 2).toString()
                    .startsWith("ColumnHeader="));

                assertTrue("MQueryDAO.getDefnStrings failed: '"
                    + strings.get(i + 3).toString()
                    + "' in incorrect position.", strings.get(i + 3).toString()
                    .startsWith("ColumnWidth="));
            }
        }
        assertTrue(
            "MQueryDAO.getDefnStrings failed: No column definition strings found.",
            columnDefCount > 0);

    }
}
