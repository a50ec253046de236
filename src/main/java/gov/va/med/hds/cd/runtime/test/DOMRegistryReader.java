package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.DOMPluginReader;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginRegistry;
import gov.va.med.hds.cd.runtime.internal.RuntimeUtilities;

import java.io.InputStream;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DOM-based {@link IRegistryReader}. Each <code>&lt;plugin&gt;</code> child of the root is read
 * by a {@link DOMPluginReader}, with this class's class loader as the plugin class loader.
 * Descriptors with the runtime's own ids are skipped, as the runtime does with manifests.
 * <code>xi:include</code> elements (XInclude) are replaced by the documents they name.
 * Logging goes to java.util.logging: SEVERE when the document cannot be read, WARNING for each
 * invalid plugin.
 */
public class DOMRegistryReader implements IRegistryReader {

    private static final Logger log = Logger.getLogger(DOMRegistryReader.class.getName());

    private IRuntimeContext runtime;

    /**
     * @param runtime the runtime the descriptors belong to (may be <code>null</code>)
     */
    public DOMRegistryReader(IRuntimeContext runtime) {
        this.runtime = runtime;
    }

    /**
     * {@inheritDoc}
     */
    public IPluginRegistry readPluginRegistry(Reader reader) {
        PluginRegistry registry = new PluginRegistry(runtime);
        read(registry, new InputSource(reader));
        return registry;
    }

    /**
     * {@inheritDoc}
     */
    public void readPluginDescriptors(PluginRegistry registry, InputStream inputStream) {
        if (inputStream == null) {
            log.severe("no registry input to read");
            return;
        }
        read(registry, new InputSource(inputStream));
    }

    private void read(PluginRegistry registry, InputSource source) {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // a registry may xi:include plugin manifests (relative to the working directory
            // when the registry is read from a stream)
            factory.setXIncludeAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // fatal errors are thrown and logged below, not printed
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(source).getDocumentElement();
        } catch (Exception e) {
            log.log(Level.SEVERE, "unable to read the plugin registry", e);
            return;
        }

        DOMPluginReader pluginReader = new DOMPluginReader(runtime);
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE || !"plugin".equals(child.getNodeName())) {
                continue;
            }
            try {
                PluginDescriptor plugin = pluginReader.readPlugin((Element) child, getClass().getClassLoader());
                if (!RuntimeUtilities.isRuntimePlugin(plugin)) {
                    registry.add(plugin);
                }
            } catch (InvalidPluginDescriptorException e) {
                warnSkipped((Element) child, e);
            } catch (RuntimeException e) {
                warnSkipped((Element) child, e);
            }
        }
    }

    private static void warnSkipped(Element plugin, Exception e) {
        log.log(Level.WARNING, "invalid plugin '" + plugin.getAttribute("id") + "' skipped: " + e.getMessage(), e);
    }
}
