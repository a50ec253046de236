package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;

/**
 * Base JFC test case that sets up the integration runtime and DAO registry
 * and fails the test on any log message of the test's logger.
 * 
 */
public class MAbstractJFCTestCase extends AbstractJFCTestCase {

    /**
     * Package-private so subclasses in this package can reach the runtime directly.
     */
    IRuntimeContext runtime;

    IDaoRegistry daoRegistry;

    private TestHandler testHandler = new TestHandler();

    /**
     * Constructor for MAbstractJFCTestCase.
     * @param name
     */
    public MAbstractJFCTestCase(String name) {
        super(name);
    }

    public static void main(String[] args) {
    }

    /**
     * Forces the test case to fail if any log message is published.
     */
    class TestHandler extends Handler {
        public void close() throws SecurityException {
        }
        public void flush() {
        }

        /**
         * Any record that reaches this handler fails the test, whatever its level. The failure
         * surfaces only if the logging call ran on the test thread.
         */
        public void publish(LogRecord record) {
            Assert.fail(record.getMessage());

        }
    }
    /**
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // Watches only the logger named after the current test method. Turning off parent handlers
        // keeps its records out of the console.
        Logger.getLogger(getName()).setUseParentHandlers(false);
        Logger.getLogger(getName()).addHandler(this.testHandler);
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        daoRegistry = (IDaoRegistry) runtime.getPluginInstance(
                "gov.va.med.hds.cd.daoregistry");
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
        // Detaches the handler so it does not stay on the named logger after this test.
        Logger.getLogger(getName()).removeHandler(this.testHandler);
    }
}
