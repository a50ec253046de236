package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.LinkedList;
import java.util.List;

/**
 * Reads <code>ITreeData</code> data elements into <code>IConfigurationElement</code>
 * data elements. 
 */
public class TreeDataConfigurationElementReader {

    private IRuntimeContext runtime;

    public TreeDataConfigurationElementReader(IRuntimeContext runtime) {
        super();
        this.runtime = runtime;
    }

    /**
     * Reads all of the configuration elements for a tree data source.
     * 
     * @param xml the source of the configuration element data
     * @return all of the configuration elements read from the input data source
     */
    public ConfigurationElement[] readConfigurationElements(ITreeData xml) {
        // The root node itself yields no element; only its children become top-level elements.
        return readConfigurationElements(xml, xml.getRootID());
    }

    /**
     * Reads all of the configuration elements for a tree data source from the
     * input node.
     * 
     * @param xml the source of the configuration element data
     * @param root the ID of the node whose children are read
     * @return all of the configuration elements read from the input data source
     */
    public ConfigurationElement[] readConfigurationElements(ITreeData xml,
            int root) {

        List configurationElements = new LinkedList();

        int i;
        int child;
        // Children keep their source order. A root with no children gives a zero-length array.
        for (i = 0; i < xml.getChildCount(root); i++) {
            child = xml.getChildID(root, i);
            configurationElements
                .add(readConfigurationElement(xml, child));
        }

        return (ConfigurationElement[]) configurationElements
            .toArray(new ConfigurationElement[configurationElements.size()]);
    }

    /**
     * Reads a single <code>ConfigurationElement</code> from the input xml 
     * data source.
     * 
     * @param xml the xml to parse for settings
     * @param node the current ID of the node to process
     * @return the configuration element read from the input node, including
     * 			its attributes and children
     */
    public ConfigurationElement readConfigurationElement(ITreeData xml, int node) {

        int i;

        ConfigurationElement configElement = new ConfigurationElement(xml
            .getName(node));
        String value = xml.getValue(node);
        // A missing node value is stored as the empty string rather than null.
        if (value == null) {
            configElement.setValue("");
        } else {
            configElement.setValue(value);
        }

        // Get the attributes for the node
        for (i = 0; i < xml.getAttributeCount(node); i++) {
            // Attributes are added in index order.
            configElement.addAttribute(xml.getAttributeName(node, i), xml
                .getAttributeValue(node, i));
        }

        // Get the child nodes and call ourselves again
        for (i = 0; i < xml.getChildCount(node); i++) {
            // Recursion depth equals the depth of the tree, so each nested level adds a stack
            // frame.
            int child = xml.getChildID(node, i);
            ConfigurationElement recursiveConfigElement = this
                .readConfigurationElement(xml, child);
            configElement.addChild(recursiveConfigElement);
        }
        return configElement;
    }
}
