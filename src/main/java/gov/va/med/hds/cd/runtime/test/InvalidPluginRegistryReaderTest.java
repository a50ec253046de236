package gov.va.med.hds.cd.runtime.test;

import java.io.StringReader;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import junit.framework.TestCase;

/**
 * Exercises the plugin registry reader when given invalid input
 */
public class InvalidPluginRegistryReaderTest extends TestCase
{
    /**
     * Package-level logger. Under java.util.logging's name hierarchy, records from child loggers
     * that still use parent handlers reach the handler attached here.
     */
    private static final String RUNTIME_PACAKGE = 
        "gov.va.med.hds.cd.runtime";
    /**
     * Used only to render the captured record as the assertion message, so a failing test shows
     * what was actually logged.
     */
    private static final SimpleFormatter formatter = new SimpleFormatter();
    
    private LogRecord logRecord;
    private IRegistryReader reader;
    private Handler handler;
    private boolean useParentHandlers;
    
    /**
     * Constructs a test case
     * @param name the name of the test
     */
    public InvalidPluginRegistryReaderTest(String name)
    {
        super(name);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        logRecord = null;
        // Stops captured records from also going to the root logger's console handler.
        useParentHandlers = Logger.getLogger(RUNTIME_PACAKGE).getUseParentHandlers();
        Logger.getLogger(RUNTIME_PACAKGE).setUseParentHandlers(false);
        handler = new TestHandler();
        Logger.getLogger(RUNTIME_PACAKGE).addHandler(
            handler);
        // Created after the handler is attached, so anything logged while the reader is being
        // built is also captured.
        reader = createRegistryReader();
    }

    /**
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception
    {
        Logger.getLogger(RUNTIME_PACAKGE).removeHandler(handler);
        Logger.getLogger(RUNTIME_PACAKGE).setUseParentHandlers(useParentHandlers);
        handler = null;
        super.tearDown();
    }
    
    /**
     * Creates the registry reader instance to test
     * @return the registry reader instance to test
     */
    protected IRegistryReader createRegistryReader()
    {
        // Subclasses override this to run the same invalid inputs against another registry reader.
        return new DOMRegistryReader(null);
    }

    /**
     * Exercises the case where a non-well-formed plugin registry is read
     */
    public void testNotWellFormed()
    {
        // Unlike the plugin reader, the registry reader reports bad input by logging rather than
        // throwing. A document that cannot be parsed is logged at SEVERE.
        reader.readPluginRegistry(new StringReader("<registry>afasdaweweaf"));
        assertNotNull(logRecord);
        assertEquals(Level.SEVERE, logRecord.getLevel());
    }

 
    /**
     * exercises the case where a plugin element is missing the required 
     * id attribute
     */
    public void testMissingIdAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "name=\"\" version=\"1.0\" class=\"\"/></registry>"));
        // A single bad plugin entry is expected at WARNING, not SEVERE, because the document
        // itself is well-formed.
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }

    /**
     * exercises the case where a plugin element is missing the required 
     * name attribute
     */
    public void testMissingNameAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "id=\"\" version=\"1.0\" class=\"\"/></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }

    /**
     * exercises the case where a plugin element is missing the required 
     * version attribute
     */
    public void testMissingVersionAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "id=\"\" name=\"\" class=\"\"/></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }

    /**
     * Exercises the case where the plugin attribute of the requires element
     * is missing.
     */
    public void testPrerequisiteMissingPluginAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " +
                "id=\"test\" name=\"test\" version=\"1.0\" " + 
                "class=\"test\"><prerequisites><requires version=\"1.0\"/>" + 
                "</prerequisites></plugin></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }
    
    /**
     * Exercises the case where the version attribute of the requires element
     * is missing.
     */
    public void testPrerequisiteMissingVersionAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "id=\"test\" name=\"test\" version=\"1.0\" " + 
                "class=\"test\"><prerequisites><requires plugin=\"test\"/>" + 
                "</prerequisites></plugin></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }

    /**
     * Exercises the case where the id attribute of the 
     * extension-point element is missing.
     */
    public void testExtensionPointMissingIdAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "id=\"test\" name=\"test\" version=\"1.0\" " + 
                "class=\"test\"><extension-points>" + 
                "<extension-point name=\"test\"/>" + 
                "</extension-points></plugin></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }
    
    /**
     * Exercises the case where the name attribute of the 
     * extension-point element is missing.
     */
    public void testExtensionPointMissingNameAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "id=\"test\" name=\"test\" version=\"1.0\" " + 
                "class=\"test\"><extension-points>" + 
                "<extension-point id=\"test\"/>" + 
                "</extension-points></plugin></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }
    
    /**
     * Exercises the case where the extends attribute of the 
     * extension element is missing.
     */
    public void testExtensionMissingExtendsAttribute()
    {
        reader.readPluginRegistry(
            new StringReader(
                "<registry><plugin " + 
                "id=\"test\" name=\"test\" version=\"1.0\" " + 
                "class=\"test\"><extensions>" + 
                "<extension id=\"test\" name=\"test\"/>" + 
                "</extensions></plugin></registry>"));
        assertNotNull(logRecord);
        assertEquals(formatter.format(logRecord), Level.WARNING, logRecord.getLevel());
    }
    
    class TestHandler extends Handler
    {
        public void publish(LogRecord record)
        {
            logRecord = record;
        }

        public void flush()
        {
        }

        public void close()
        {
        }
    }
}
