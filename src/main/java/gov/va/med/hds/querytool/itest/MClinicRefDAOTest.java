/*
 * Integration test that takes the clinic DAO from the runtime's DAO registry and checks that it
 * resolves a map of clinic keys to clinic names. setUp turns off parent forwarding on the
 * class-named logger and attaches a handler that fails the test on any message logged there. It
 * then loads the registry and the DAO, in that order.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IClinicRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Test the clinic DAO
 * 
 */
public class MClinicRefDAOTest extends TestCase {

    private IRuntimeContext runtime;

    private IDaoRegistry daoRegistry;

    private TestHandler testHandler = new TestHandler();

    /**
     * DAO under test
     * @supplierCardinality 1
     * @label tests
     */
    private IClinicRefDAO clinicRefDAO;

    /**
     * Constructor for MClinicRefDAOTest.
     * @param arg0
     */
    public MClinicRefDAOTest(String arg0) {
        super(arg0);
    }

    public static void main(String[] args) {
        TestRunner.run(MClinicRefDAOTest.class);
    }

    /**
     * Turns any record published to the class logger into a test failure that carries the record's
     * message.
     */
    class TestHandler extends Handler {
        public void close() throws SecurityException {
        }
        public void flush() {
        }

        public void publish(LogRecord record) {
            Assert.fail(record.getMessage());

        }
    }
    /**
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // Without this, records would also reach the parent loggers' handlers.
        Logger.getLogger(MClinicRefDAOTest.class.getName()).setUseParentHandlers(false);
        Logger.getLogger(MClinicRefDAOTest.class.getName()).addHandler(this.testHandler);
        this.runtime = IntegrationTestRuntimeContextHolder.getInstance();
        this.daoRegistry = (IDaoRegistry) this.runtime
                .getPluginInstance("gov.va.med.hds.cd.daoregistry");
        // The registry has to be loaded first, since the DAO is looked up by its interface name
        // there.
        clinicRefDAO = (IClinicRefDAO) this.daoRegistry.getDAO(IClinicRefDAO.class
                .getName());

    }

    public void testGet() throws QueryDataDAOException {
        // Keys map to empty strings, and the test expects get to replace each value with the
        // clinic's name in this same map.
        Map clinics = new HashMap();
        clinics.put("5", "");
        clinics.put("16", "");
        TreeMap tree = clinicRefDAO.get(clinics);
        // The size stays 2: the lookup is expected to fill in values without adding keys.
        assertEquals("MClinicRefDAO.get failed:", 2, clinics.size());
        assertEquals("MClinicRefDAO.get failed:", 2, tree.size());
        Iterator it = clinics.keySet().iterator();
        // The assertions expect the HashMap iterator to give key 5 first and key 16 second.
        String key = (String) it.next();
        String value = (String)clinics.get(key);
        assertEquals("MClinicRefDAO.get failed:", "5", key);
        assertEquals("MClinicRefDAO.get failed:", "ONCOLOGY", value);
        key = (String) it.next();
        value = (String)clinics.get(key);
        assertEquals("MClinicRefDAO.get failed:", "16", key);
        assertEquals("MClinicRefDAO.get failed:", "PULMONARY CLINIC", value);
    }

}
