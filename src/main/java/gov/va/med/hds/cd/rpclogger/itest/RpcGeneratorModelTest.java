/*
 * JUnit test case built on the runtime's JFC test base class; setUp runs the base setup and then
 * parses the plugin registry resource named by REGISTRY_RESOURCE, so each test method starts with
 * that registry loaded.
 */
package gov.va.med.hds.cd.rpclogger.itest;

import gov.va.med.hds.cd.runtime.test.RuntimeJFCTestCase;

public class RpcGeneratorModelTest extends RuntimeJFCTestCase {
    
    private static final String REGISTRY_RESOURCE = "RpcGeneratorModelTestRegistry.xml";

    /**
     * @param name
     */
    public RpcGeneratorModelTest(String name) {
        super(name);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        parseRegistryResource(REGISTRY_RESOURCE);
    }

    public void testRpcGeneratorModel() throws Exception {
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
    }

}
