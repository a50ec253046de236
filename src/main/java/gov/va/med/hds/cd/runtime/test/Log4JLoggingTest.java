/*
 * Checks that the Log4J logging bridge hands each message to Log4J with the caller's class as
 * logger name, the matching Log4J level and the original text, and that handlers added through the
 * bridge receive records. setUp builds the implementation, then resets Log4J and attaches a root
 * appender that stores the last event in a field. Each level test logs one message and asserts on
 * that stored event. The handler test instead captures the record through an IHandler added via
 * the bridge.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Tests the provided Log4J logging bridge to the logging system
 */
public class Log4JLoggingTest extends TestCase
{
    private ILoggingCapable logging;
    /**
     * Set only by TestAppender; it stays null unless an event reaches the root logger, which is
     * what each assertNotNull checks.
     */
    private LoggingEvent logEvent;
    /**
     * Set only by the anonymous handler in testHandlerAdapter.
     */
    private ILogRecord record;
    
    /**
     * Constructs a test case
     * @param name the name of the test
     */
    public Log4JLoggingTest(String name)
    {
        super(name);
    }
    
    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception
    {
        logging = createLoggingImplementation();
        configureLog4J();
    }

    private void configureLog4J()
    {
        // Resetting removes any appenders left from earlier configuration, so only the
        // TestAppender added next sees events. It also returns the root level to DEBUG, which
        // testDebugLog needs.
        LogManager.resetConfiguration();
        Logger.getRootLogger()
            .addAppender(new TestAppender());         
    }

    /**
     * Creates the logging implementation to test
     * @return the logging implementation to test
     */
    protected ILoggingCapable createLoggingImplementation()
    {
        return new Log4JLogging();
    }
    
    /**
     * Exercises the fatal logging level
     */
    public void testFatalLog()
    {
        logging.getLogger(getClass()).fatal("A fatal message!");
        assertNotNull(logEvent);
        assertEquals(getClass().getName(), logEvent.getLoggerName());
        assertEquals(Level.FATAL, logEvent.getLevel());
        assertEquals("A fatal message!", logEvent.getMessage());
    }
    
    /**
     * Exercises the error logging level
     */
    public void testErrorLog()
    {
        logging.getLogger(getClass()).error("An error message!");
        assertNotNull(logEvent);
        assertEquals(getClass().getName(), logEvent.getLoggerName());
        assertEquals(Level.ERROR, logEvent.getLevel());
        assertEquals("An error message!", logEvent.getMessage());
    }
    
    /**
     * Exercises the warning logging level
     */
    public void testWarningLog()
    {
        logging.getLogger(getClass()).warning("A warning message!");
        assertNotNull(logEvent);
        assertEquals(getClass().getName(), logEvent.getLoggerName());
        // The bridge's warning level must map to Log4J WARN, since Log4J has no WARNING level.
        assertEquals(Level.WARN, logEvent.getLevel());
        assertEquals("A warning message!", logEvent.getMessage());
    }

    /**
     * Exercises the info logging level
     */
    public void testInfoLog()
    {
        logging.getLogger(getClass()).info("An informational message!");
        assertNotNull(logEvent);
        assertEquals(getClass().getName(), logEvent.getLoggerName());
        assertEquals(Level.INFO, logEvent.getLevel());
        assertEquals("An informational message!", logEvent.getMessage());
    }

    /**
     * Exercises the debug logging level
     */
    public void testDebugLog()
    {
        logging.getLogger(getClass()).debug("A debug message!");
        assertNotNull(logEvent);
        assertEquals(getClass().getName(), logEvent.getLoggerName());
        assertEquals(Level.DEBUG, logEvent.getLevel());
        assertEquals("A debug message!", logEvent.getMessage());
    }

    /**
     * Exercises the vendor handler provided by the vendor bridge
     */
    public void testHandlerAdapter()
    {
        logging.getLogger(getClass()).addHandler(
            new IHandler()
            {
                public void publish(ILogRecord logRecord)
                {
                    record = logRecord;
                }

                public void close()
                {
                }});
        // Both getLogger calls pass the same class, so the handler added above sees this message
        // only if the bridge resolves them to the same logger.
        logging.getLogger(getClass()).debug("ftang");
        assertNotNull(record);
        // The record's level is compared with the runtime's own Level type, not Log4J's.
        assertEquals(
            gov.va.med.hds.cd.runtime.logging.Level.DEBUG, 
            record.getLevel());
    }
    
    private class TestAppender extends AppenderSkeleton
    {
        /**
         * Keeps only the most recent event, so each test logs exactly one message before
         * asserting.
         */
        protected void append(LoggingEvent event)
        {
            logEvent = event;
        }

        public boolean requiresLayout()
        {
            // Events are stored, not formatted, so no layout is needed.
            return false;
        }

        public void close()
        {
        }
    }
}
