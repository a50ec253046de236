package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.logging.Level;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * An instance of <code>TestRuntime</code> can be used for test cases that
 * test properties common to all <code>IRuntimeContext</code>s.
 */
public class TestRuntime extends gov.va.med.hds.cd.runtime.internal.Runtime {

    private static final String DEFAULT_REGISTRY_FILENAME = "xml/registry.xml";

    private static final String DEFAULT_SETTINGS_FILENAME = "xml/settings.xml";

    /**
     * Rethrows errors and fatal errors so a malformed document aborts parsing; warnings are
     * ignored.
     */
    private static class BuilderErrorHandler implements ErrorHandler {
        public void error(SAXParseException exception) throws SAXException {
            throw exception;
        }

        public void fatalError(SAXParseException exception) throws SAXException {
            throw exception;
        }

        public void warning(SAXParseException exception) throws SAXException {
        }
    };
    
    public static void main(String[] args) {
        try {
            TestRuntime runtime = new TestRuntime();
            // Paths are relative to the working directory; a missing file ends main with an
            // unchecked exception. Settings are read before plug-in descriptors.
            FileInputStream settingsStream = new FileInputStream(DEFAULT_SETTINGS_FILENAME);
            try {
                runtime.readSettings(settingsStream);
            } finally {
                settingsStream.close();
            }
            FileInputStream registryStream = new FileInputStream(DEFAULT_REGISTRY_FILENAME);
            try {
                runtime.readPluginDescriptors(registryStream);
            } finally {
                registryStream.close();
            }
            runtime.run(args);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    private IRegistryReader registryReader;
    
    public TestRuntime() {
        // On one class path nothing else inits it, and Prism and Help ask it for loaders.
        ClassLoaderManager.init(new String[0]);
        // Called from the constructor, so an override runs before any subclass fields are
        // initialised.
        registryReader = createRegistryReader();
    }

    protected IRegistryReader createRegistryReader() {
        return new DOMRegistryReader(this);
    }

    /**
     * Reads plug-in descriptors from the specified input stream.
     * @param inputStream input stream that provides XML samples.
     */
    public void readPluginDescriptors(InputStream inputStream) {
        // Always warns of unresolved plug-ins; under RuntimeTestCase such a warning fails the
        // test.
        readPluginDescriptors(inputStream, true);
    }

    /**
     * Reads plug-in descriptors from the specified input stream.
     * @param inputStream input stream that provides XML samples
     * @param warnOfUnresolved if true, a warning is logged for all unresolved
     * plug-in descriptors during the parsing process.
     */
    public void readPluginDescriptors(InputStream inputStream, 
        boolean warnOfUnresolved) {
        // delegate to the registry reader...
        registryReader.readPluginDescriptors(registry, inputStream);
        
        // register handlers for internal and external URL types.
        registerURLHandlers();

        // Checked only after the whole stream has been read, so every plug-in in it has had its
        // chance to resolve.
        if(warnOfUnresolved) {
            logUnresolvedPlugins(Level.WARNING);
        }
    }

    /**
     * Reads user-defined settings.
     * @param inputStream input stream for settings data. The input stream is
     * not closed by this method.
     */
    public void readSettings(InputStream inputStream) {
        // Any failure, including an unreadable stream, is logged as a warning rather than thrown.
        try {
            ILoadableTreeData xml = TreeDataFactory.newSAXTreeData();
            xml.load(inputStream);
            readSettings(xml);
        }
        catch(Exception e) {
            getLogger(getClass()).warning("Error reading settings", e);
        }
    }

    /**
     * RuntimeTestCase calls this in tearDown and again whenever it replaces one runtime with
     * another.
     */
    public synchronized void shutdown() {
        cleanUp();
    }
}
