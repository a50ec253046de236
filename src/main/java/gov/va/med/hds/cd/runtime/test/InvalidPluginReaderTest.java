package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.IPluginReader;

import java.io.StringReader;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * Exercises a plugin reader when it is handed malformed input
 */
public abstract class InvalidPluginReaderTest extends TestCase
{
    /**
     * Most recent record published to the reader's logger by TestHandler. It is reset to null
     * before each test.
     */
    private LogRecord logRecord;
    
    /**
     * The logger and handler attached in setUp, detached again in tearDown.
     */
    private Logger logger;
    private Handler handler;
    
    /**
     * Constructs a test
     * @param name the name of the test case
     */
    public InvalidPluginReaderTest(String name)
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
        // This reader only supplies the logger name. Each test creates its own reader to exercise.
        IPluginReader reader = createPluginReader();
        // The logger is keyed on the runtime class name, so a subclass returning another reader
        // type captures that type's logger. Turning off parent handlers keeps warnings from the
        // malformed input off the console.
        Logger.getLogger(reader.getClass().getName()).setUseParentHandlers(false);
        // A handler is added to the logger on every setUp and removed in tearDown.
        logger = Logger.getLogger(reader.getClass().getName());
        handler = new TestHandler();
        logger.addHandler(handler);
    }
    
    /**
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception
    {
        logger.removeHandler(handler);
        super.tearDown();
    }
    
    /**
     * Creates the plugin reader instance to test
     * @return the plugin reader instance to test
     */
    protected abstract IPluginReader createPluginReader();

    /**
     * Exercises the case a non-well-formed plugin descriptor is read
     */
    public void testNotWellFormed()
    {
        // A fresh reader per test, so state left by one parse cannot affect another.
        IPluginReader reader = createPluginReader();
        try
        {
            // The element is never closed and is followed by stray text, so the document is not
            // well-formed XML. The reader must report this by throwing, not by returning a
            // descriptor.
            reader.readPlugin(
                new StringReader("<plugin>afasdaweweaf"), 
                getClass().getClassLoader());
            // Reached only when readPlugin returns normally, which counts as a failure.
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the id attribute is missing from the 
     * plugin-specification
     */
    public void testMissingIdAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            // name, version and class are all present, even though some are empty. That leaves id
            // as the only absent attribute the reader could reject.
            reader.readPlugin(
                new StringReader(
                    "<plugin name=\"\" version=\"1\" class=\"\"/>"),
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the name attribute is missing from the 
     * plugin-specification
     */
    public void testMissingNameAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            // Same shape as the missing-id case, with name as the only absent attribute.
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"\" version=\"1\" class=\"\"/>"),
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the version attribute is missing from 
     * the plugin-specification
     */
    public void testMissingVersionAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            // version is the only absent attribute here. This input carries no requires or
            // extension elements.
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"\" name=\"\" class=\"\"/>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercise the case where the plugin attribute of the requires element
     * is missing.
     */
    public void testPrerequisiteMissingPluginAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            // The enclosing plugin element is fully populated. The only fault is the requires
            // element lacking its plugin attribute.
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"test\" name=\"test\" version=\"1.0\" " + 
                    "class=\"test\"><prerequisites><requires version=\"1.0\"/>" + 
                    "</prerequisites></plugin>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the version attribute of the requires element
     * is missing.
     */
    public void testPrerequisiteMissingVersionAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"test\" name=\"test\" version=\"1.0\" " + 
                    "class=\"test\"><prerequisites><requires plugin=\"test\"/>" + 
                    "</prerequisites></plugin>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the version matching attribute of the requires 
     * element contains an invalid value.
     */
    public void testPrerequisiteInvalidMatchAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            // plugin and version are both supplied. The only fault is the match value, which the
            // reader must reject rather than ignore.
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"test\" name=\"test\" version=\"1.0\" " + 
                    "class=\"test\"><prerequisites><requires plugin=\"test\" " +
                    "version=\"1.0\" match=\"invalid\"/></prerequisites></plugin>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the id attribute of the 
     * extension-point element is missing.
     */
    public void testExtensionPointMissingIdAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            // The extension-point has a name but no id.
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"test\" name=\"test\" version=\"1.0\" " + 
                    "class=\"test\"><extension-points><extension-point name=\"test\"/>" + 
                    "</extension-points></plugin>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the name attribute of the 
     * extension-point element is missing.
     */
    public void testExtensionPointMissingNameAttribute()
    {
        IPluginReader reader = createPluginReader();
        try
        {
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"test\" name=\"test\" version=\"1.0\" " + 
                    "class=\"test\"><extension-points><extension-point id=\"test\"/>" + 
                    "</extension-points></plugin>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * Exercises the case where the extends attribute of the 
     * extension element is missing.
     */
    public void testExtensionMissingExtendsAttribute()
    {
        try
        {
            // Creating the reader inside the try changes nothing unless createPluginReader itself
            // throws the expected exception.
            IPluginReader reader = createPluginReader();
            reader.readPlugin(
                new StringReader(
                    "<plugin id=\"test\" name=\"test\" version=\"1.0\" " + 
                    "class=\"test\"><extensions><extension id=\"test\" " + 
                    "name=\"test\"/></extensions></plugin>"), 
                getClass().getClassLoader());
            fail("expected " + InvalidPluginDescriptorException.class.getName());
        }
        catch (InvalidPluginDescriptorException expected) {}
    }
    
    /**
     * An inner class, so publish writes straight to the enclosing test's field. Only the latest
     * record is kept. flush and close have nothing to release.
     */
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
