/*
 * Gives XMLUnit-based tests the same runtime support as RuntimeTestCase. Since it must extend
 * XMLTestCase, it holds a private RuntimeTestCase subclass and forwards setUp, tearDown and
 * registry parsing to it.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;

import java.io.IOException;
import java.io.InputStream;

import org.custommonkey.xmlunit.XMLTestCase;

public abstract class RuntimeXMLTestCase extends XMLTestCase {

    /**
     * Set in setUp, so getRuntime is valid only from setUp onward.
     */
    private RuntimeTestCase runtimeTestCase;
    
    public TestRuntime getRuntime() {
        return runtimeTestCase.getRuntime();
    }
    
    /**
     * Concrete test case that holds the runtime used by this test case.
     */
    private class DelegatingRuntimeTestCase extends RuntimeTestCase {
        public DelegatingRuntimeTestCase(String testName) {
            super(testName);
        }
    }
    
    public RuntimeXMLTestCase(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        
        // The delegate takes this test's name and builds its runtime only after XMLTestCase's own
        // setUp.
        runtimeTestCase = new DelegatingRuntimeTestCase(getName());
        runtimeTestCase.setUp();
    }
    
    protected void tearDown() throws Exception {
        // The delegate's runtime is shut down before XMLTestCase tears down.
        runtimeTestCase.tearDown();
        super.tearDown();
    }
    
    /**
     * This repeats the two-stream validate-then-parse sequence here, so that the resource name
     * resolves against this concrete subclass rather than the delegate class.
     */
    protected void parseRegistryResource(String resourceName) 
        throws InvalidPluginDescriptorException, IOException {
        
        InputStream validationStream = getClass().getResourceAsStream(resourceName);
        try {
            runtimeTestCase.validateRegistryResource(validationStream);
        } finally {
            if (validationStream != null) {
                validationStream.close();
            }
        }
        
        InputStream parseStream = getClass().getResourceAsStream(resourceName);
        try {
            runtimeTestCase.parseRegistryResource(parseStream);
        } finally {
            if (parseStream != null) {
                parseStream.close();
            }
        }
    }
}
