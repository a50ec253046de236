/*
 * Base class for runtime tests. setUp builds a fresh TestRuntime and attaches a handler to the
 * logger named by RUNTIME_PACKAGE that fails the test on any published record. tearDown shuts the
 * runtime down and then detaches that handler. Subclasses call parseRegistryResource after
 * super.setUp, which first validates a registry XML resource and then loads it into the runtime.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.util.PluginManifestValidator;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * An instance of this class provides runtime access for unit tests.
 */
public abstract class RuntimeTestCase extends TestCase {

    public static final String RUNTIME_PACKAGE = "gov.va.med.hds.cd";

    /**
     * Null before setUp and after tearDown.
     */
    private TestRuntime runtime;
    
    /**
     * The runtime's logger; any record published to it fails the running
     * test.
     */
    protected ILogger log;

    /**
     * Kept so that tearDown removes the same handler instance it added.
     */
    private IHandler handler;
    
    public RuntimeTestCase(String name) {
        super(name);
    }
    
    protected void setUp() throws Exception {
        runtime = new TestRuntime();
        
        log = runtime.getLogger(RUNTIME_PACKAGE);
        
        log.addHandler(handler = new IHandler() {
            public void publish(ILogRecord logRecord) {
                // The failure is thrown from inside publish, so it surfaces through whatever
                // runtime call did the logging.
                Assert.fail(logRecord.getMessage());
            }

            public void close() {
            }
        });
    }

    protected void tearDown() throws Exception {
        if(runtime != null) {
            runtime.shutdown();
            runtime = null;
        }
        
        // The handler is removed only after shutdown, so records logged while shutting down still
        // fail the test.
        log.removeHandler(handler);

        super.tearDown();
    }
    
    /**
     * The new runtime gets no failing handler, and log keeps pointing at the logger taken from the
     * first runtime.
     */
    public void setRuntime(TestRuntime runtime) {
        if(this.runtime != null) {
            this.runtime.shutdown();
        }
        
        this.runtime = runtime;
    }
    
    public TestRuntime getRuntime() {
        return runtime;
    }
    
    protected void parseRegistryResource(String resourceName) 
            throws InvalidPluginDescriptorException, IOException {
        
        // Two streams are opened because validation reads the first one through. The name is
        // resolved relative to the concrete subclass's package. The null checks only guard close
        // when the resource is missing.
        InputStream validationStream = getClass().getResourceAsStream(resourceName);
        try {
            validateRegistryResource(validationStream);
        } finally {
            if(validationStream != null) {
                validationStream.close();
            }
        }
        
        InputStream parseStream = this.getClass().getResourceAsStream(resourceName);
        try {
            parseRegistryResource(parseStream);
        } finally {
            if(parseStream != null) {
                parseStream.close();
            }
        }
    }
    
    /**
     * Parses an XML registry resource.
     * @param resourceStream input stream to read from.
     */
    public void parseRegistryResource(InputStream resourceStream)  {
        // setUp must run first, or runtime is null.
        runtime.readPluginDescriptors(resourceStream);
    }

    /**
     * A new validator is made on each call, and the stream is left for the caller to close.
     */
    public void validateRegistryResource(InputStream resourceStream) throws InvalidPluginDescriptorException, IOException {
        PluginManifestValidator validator = new PluginManifestValidator();
        validator.validate(resourceStream);
    }
}
