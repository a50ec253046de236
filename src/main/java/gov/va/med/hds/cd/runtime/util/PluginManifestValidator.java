package gov.va.med.hds.cd.runtime.util;

import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.internal.DOMPluginReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks a plugin manifest (root <code>plugin</code>) or a registry file (root
 * <code>registry</code> holding <code>plugin</code> elements) against the rules the runtime's
 * plugin readers apply: required attributes, non-empty sections, valid versions and match names,
 * extensions only to the plugin's own or its prerequisites' extension points.
 */
public class PluginManifestValidator {

    /**
     * Validates the XML document read from the stream.
     *
     * @param in the document; it is read to the end but not closed
     * @throws InvalidPluginDescriptorException if the document is not well-formed or a plugin
     *         breaks a rule
     * @throws IOException if the stream cannot be read or is <code>null</code>
     */
    public void validate(InputStream in) throws InvalidPluginDescriptorException, IOException {
        if (in == null) {
            throw new IOException("no plugin manifest to validate");
        }
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // no external DTD or entity is fetched
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(in).getDocumentElement();
        } catch (SAXException e) {
            throw new InvalidPluginDescriptorException(e);
        } catch (ParserConfigurationException e) {
            throw new InvalidPluginDescriptorException(e);
        }

        DOMPluginReader reader = new DOMPluginReader(null);
        if ("plugin".equals(root.getTagName())) {
            reader.readPlugin(root, getClass().getClassLoader());
        } else if ("registry".equals(root.getTagName())) {
            for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    if (!"plugin".equals(child.getNodeName())) {
                        throw new InvalidPluginDescriptorException("unexpected element '"
                            + child.getNodeName() + "' in 'registry' element");
                    }
                    reader.readPlugin((Element) child, getClass().getClassLoader());
                }
            }
        } else {
            throw new InvalidPluginDescriptorException("expected 'plugin' or 'registry' root element, found '"
                + root.getTagName() + "'");
        }
    }
}
