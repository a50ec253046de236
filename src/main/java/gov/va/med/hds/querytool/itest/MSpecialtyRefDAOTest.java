/*
 * Integration test that gets the specialty reference DAO from the plugin DAO registry and checks
 * how its two outputs line up. get fills the map it is passed and returns a sorted map. Each
 * sorted value is an entry whose key and value must match the filled map. During setUp and
 * tearDown, a handler that fails the test on any record is attached to and then removed from the
 * logger named for MOrderItemRefDAOTest.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.ISpecialtyRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MSpecialtyRefDAOTest extends TestCase {

    private IRuntimeContext runtime;

    private IDaoRegistry daoRegistry;

    // declaring a test handler to check status of tests
    private TestHandler testHandler = new TestHandler();

    private ISpecialtyRefDAO specRefDAO = null;

    public MSpecialtyRefDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MSpecialtyRefDAOTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        Logger.getLogger(MOrderItemRefDAOTest.class.getName())
                .setUseParentHandlers(false);
        Logger.getLogger(MOrderItemRefDAOTest.class.getName()).addHandler(
                testHandler);
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        daoRegistry = (IDaoRegistry) runtime
                .getPluginInstance("gov.va.med.hds.cd.daoregistry");
        specRefDAO = (ISpecialtyRefDAO) daoRegistry
                .getDAO(ISpecialtyRefDAO.class.getName());
    }

    /*
     * Test method for 'gov.va.med.hds.querytool.m.MSpecialtyRefDAO.get(Map)'
     */
    public void testGet() throws QueryDataDAOException {

        Map items = new HashMap();

        // The DAO fills items as a side effect and returns the sorted view; both are expected to
        // hold 10 entries.
        TreeMap sorted = specRefDAO.get(items);

        assertEquals("MSpecialtyRefDAO.get failed:", 10, (int) sorted.size());
        assertEquals("MSpecialtyRefDAO.get failed:", 10, (int) items.size());

        Map.Entry item = (Map.Entry) sorted.entrySet().iterator().next();

        Object key = item.getKey();
        Map.Entry actualItem = (Map.Entry) item.getValue();
        // Each sorted key is the entry's value text, then "0", then its key text; for example, key
        // "7" with value "X" gives "X07".
        assertEquals("MSpecialtyRefDAO.get failed:", (String) key, actualItem
                .getValue().toString()
                + 0 + actualItem.getKey().toString());
        // The filled map must hold the same value under the entry's key.
        assertEquals("MSpecialtyRefDAO.get failed:", actualItem.getValue(),
                items.get(actualItem.getKey()));

    }

    protected void tearDown() throws Exception {
        super.tearDown();
        // Removes the handler added in setUp so that handlers don't accumulate on the shared
        // logger across tests.
        Logger.getLogger(MOrderItemRefDAOTest.class.getName()).removeHandler(
                testHandler);

    }

    // log handler that fails the test on any logged record
    class TestHandler extends Handler {

        public void close() throws SecurityException {
        }

        public void flush() {
        }

        public void publish(LogRecord record) {
            // Any record logged under that logger makes the test fail with the record's message.
            Assert.fail(record.getMessage());
        }
    }
}
