package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Sets default logger and default daoregistry 
 * 
 */
public abstract class MAbstractTestCase extends TestCase {

    /**
     * Runtime for the test case
     */
    public IRuntimeContext runtime;

    /**
     * DaoRegistry for embedded daos
     */
    public IDaoRegistry daoRegistry;

    /**
     * One handler per test instance. setUp attaches it to the root logger and tearDown detaches
     * it.
     */
    private TestHandler testHandler = new TestHandler();

    /**
     * @param arg0 the test name
     */
    public MAbstractTestCase(String arg0) {
        super(arg0);
    }

    /**
     * Forces the test case to fail if any log message is published
     * to the root logger.
     */
    class TestHandler implements IHandler {

        /** @supplierCardinality 1 */
        private ILogger logger;

        /**
         * Constructor.
         */
        public TestHandler() {
        }

        public void setLogger(ILogger logger) {
            this.logger = logger;
        }

        public void publish(ILogRecord logRecord) {
            // Fails the test on any message published to the runtime's root logger.
            Assert.fail(logRecord.getMessage());
        }

        /* 
         * @see gov.va.med.hds.cd.runtime.logging.IHandler#close()
         */
        public void close() {
        }
    }
    /**
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        // Attached before the DAO registry plugin is fetched, so logging during plugin startup
        // also fails the test.
        runtime.getRootLogger().addHandler(this.testHandler);
        runtime.getRootLogger().setUseParentHandlers(false);
        boolean registryLoaded = false;
        try {
            this.daoRegistry = (IDaoRegistry) this.runtime
                    .getPluginInstance("gov.va.med.hds.cd.daoregistry");
            registryLoaded = true;
        } finally {
            if (!registryLoaded) {
                runtime.getRootLogger().removeHandler(this.testHandler);
            }
        }
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
        // Removed so a finished test's handler does not stay on the root logger and fail later
        // tests.
        runtime.getRootLogger().removeHandler(this.testHandler);
    }
}
