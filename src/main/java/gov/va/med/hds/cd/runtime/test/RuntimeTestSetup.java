package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import junit.extensions.TestSetup;
import junit.framework.Test;

import org.xml.sax.SAXException;

/**
 * An instance of <code>RuntimeTestSetup</code> creates a runtime instance for
 * a test suite or test case's use. This can be used for time consuming
 * setup activities like parsing registry resources.
 * <p>
 * Usage of this class would be something like:
 * <code>
 * public static Test suite() {
 *     TestSuite suite = new TestSuite(FooTestCase.class);
 *     
 *     // Create a test setup that will parse the registry resource
 *     // specified by the user before running the tests.
 *     TestSetup setup = new RuntimeTestSetup(suite) {
 *         protected void setUp() throws Exception {
 *             super.setUp();
 *             parseRegistryResource("registry.xml");
 *         }
 *     };
 *     return setup;
 * }
 * </code>
 */
public abstract class RuntimeTestSetup extends TestSetup {

    /**
     * Holds one runtime for the whole wrapped suite, built once in setUp rather than once per
     * test.
     */
    private RuntimeTestCase runtimeTestCase;

    /**
     * Initializes an instance of <code>RuntimeTestSetup</code> with the
     * given test.
     * @param test test to wrap.
     */
    public RuntimeTestSetup(Test test) {
        super(test);
    }

    /* (non-Javadoc)
     * @see junit.extensions.TestSetup#setUp()
     */
    protected void setUp() throws Exception {
        runtimeTestCase = new DelegatingRuntimeTestCase();
        // Called directly because this case is never run itself; that gives it a fresh runtime and
        // the log handler that fails on any record.
        runtimeTestCase.setUp();
    }

    /* (non-Javadoc)
     * @see junit.extensions.TestSetup#tearDown()
     */
    protected void tearDown() throws Exception {
        // Runs after every wrapped test has finished, shutting down the shared runtime.
        runtimeTestCase.tearDown();
        runtimeTestCase = null;
    }

    public IRuntimeContext getRuntime() {
        return runtimeTestCase.getRuntime();
    }

    /**
     * Parses the registry file denoted by the specified resource name.
     * The resource name is resolved relative to the concrete subclass of
     * <code>RuntimeTestSetup</code>.
     * @param resourceName resource name of resource to parse.
     */
    public void parseRegistryResource(String resourceName)
        throws SAXException {
        // getClass() is the concrete subclass, so the name resolves against its package. Unlike
        // RuntimeTestCase, the resource is parsed without being validated first.
        runtimeTestCase.parseRegistryResource(this.getClass().
                getResourceAsStream(resourceName));
    }

    /**
     * Concrete test case that holds the runtime used by this setup.
     */
    private class DelegatingRuntimeTestCase extends RuntimeTestCase {
        /**
         * A fixed name is enough because this case only holds the runtime.
         */
        public DelegatingRuntimeTestCase() {
            super("delegating runtime test case");
        }
    }
}
