package gov.va.med.hds.util.m.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Abstract test case that wires the DAO Registry with a Runtime based on a 
 * runtime registry for use with integration tests.
 *
 */
public abstract class AbstractTestCase extends TestCase
{	
	/**
	 * 
	 * Provides for a <code>TestCase</code> to fail if any logging reaches
	 * this handler.
	 *
	 */
	class TestHandler extends Handler
	{

	    public void close() throws SecurityException
	    {
	    }
	    public void flush() 
	    {
	    }
	    public void publish(LogRecord record) 
	    {
	        // Assert.fail throws from inside the logging call, so any record logged to this test's
	        // logger fails the running test.
	        Assert.fail(record.getMessage());
	    }
	}
	private TestHandler testHandler = new TestHandler();
	
	public IRuntimeContext runtime;
	public IDaoRegistry daoRegistry;

    public AbstractTestCase(String name) 
    {
        super(name);
    }
    protected void setUp() throws Exception 
	{
		super.setUp();
		
        // The logger is named after the test method; parent handlers are off so records reach only
        // the test handler.
        Logger.getLogger(getName()).setUseParentHandlers( false );  
        Logger.getLogger(getName()).addHandler(testHandler);
        
		// Expects AllTests.oneTimeSetUp to have stored the runtime first.
		runtime = IntegrationTestRuntimeContextHolder.getInstance();
		
        daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
 	}

	protected void tearDown() throws Exception 
	{
		super.tearDown();
        // Removing the handler keeps handlers from piling up when a logger name is reused.
        Logger.getLogger(getName()).removeHandler(testHandler);

	}
}
