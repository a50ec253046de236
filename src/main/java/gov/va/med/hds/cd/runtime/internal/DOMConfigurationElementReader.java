package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads DOM elements into <code>ConfigurationElement</code>s: the DOM counterpart of
 * {@link TreeDataConfigurationElementReader}.
 */
public class DOMConfigurationElementReader {

    private IRuntimeContext runtime;

    /**
     * @param runtime the runtime context (may be <code>null</code>)
     */
    public DOMConfigurationElementReader(IRuntimeContext runtime) {
        this.runtime = runtime;
    }

    /**
     * Reads the child elements of the given element, in document order. Comments and text
     * directly under the element are skipped; the element itself yields no configuration element.
     *
     * @param parent the element whose children are read (e.g. an <code>extension</code>)
     * @return the configuration elements, an empty array if there are no child elements
     */
    public ConfigurationElement[] readConfigurationElements(Element parent) {
        List configurationElements = new LinkedList();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                configurationElements.add(readConfigurationElement((Element) child));
            }
        }
        return (ConfigurationElement[]) configurationElements
            .toArray(new ConfigurationElement[configurationElements.size()]);
    }

    /**
     * Reads one element with its attributes, its text value (trimmed; "" if none) and, in turn,
     * its child elements.
     *
     * @param element the element to read
     * @return the configuration element
     */
    public ConfigurationElement readConfigurationElement(Element element) {
        ConfigurationElement configElement = new ConfigurationElement(element.getTagName());

        StringBuffer value = new StringBuffer();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                value.append(child.getNodeValue());
            }
        }
        configElement.setValue(value.toString().trim());

        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            configElement.addAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }

        ConfigurationElement[] children = readConfigurationElements(element);
        for (int i = 0; i < children.length; i++) {
            configElement.addChild(children[i]);
        }
        return configElement;
    }
}
