/*
 * Builds a PerspectiveLayout tree from configuration elements. readLayout walks the perspective
 * element's children, and readNodeElement dispatches each child by element name to a reader. That
 * reader creates the matching node, copies its size attributes, and, for boxes, recurses into
 * nested children. An element with an unknown name is logged and dropped without aborting its
 * siblings; top-level failures go to the error log and nested ones to the warning log. A malformed
 * number is not caught here, so its NumberFormatException leaves readLayout.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.util.ExceptionStackTrace;

public class LayoutReader implements IPrismConstants {

    private ILogger log;

    public LayoutReader(ILoggingCapable logging) {
        this.log = logging.getLogger(this.getClass());
    }

    /**
     * Each top-level child is added to the layout's root box, so a perspective element with no
     * children adds nothing to the root.
     */
    public PerspectiveLayout readLayout(IConfigurationElement perspectiveElement) {
        PerspectiveLayout layout = new PerspectiveLayout();

        IConfigurationElement[] nodes = perspectiveElement.getChildren();
        for (int i=0; i<nodes.length; i++) {
            try {
                LayoutNode node = readNodeElement(nodes[i]);
                layout.add(node);
            } catch (InvalidConfigurationElementException e) {
                log.error("error reading perspective layout", e);
            }
        }
        return layout;
    }
    
    private LayoutNode readNodeElement(IConfigurationElement nodeElement) throws InvalidConfigurationElementException {
        // Element names are matched case-sensitively. box, vbox and hbox all become a BoxNode and
        // differ only in orientation.
        if ("box".equals(nodeElement.getName()) || "vbox".equals(nodeElement.getName()) || "hbox".equals(nodeElement.getName())) {
            return readBoxElement(nodeElement);
        }
        else if ("component".equals(nodeElement.getName())) {
            return readComponentElement(nodeElement);
        }
        else if ("spacer".equals(nodeElement.getName())) {
            return readSpacerElement(nodeElement);
        }
        else if ("splitter".equals(nodeElement.getName())) {
            return readSplitterElement(nodeElement);
        }
        else {
            throw new InvalidConfigurationElementException("unexpected element \"" + nodeElement.getName() + "\"");
        }
    }

    /**
     * Attributes are applied before the children are read. A failing child is skipped, so the box
     * keeps every other child in document order.
     */
    private LayoutNode readBoxElement(IConfigurationElement nodeElement) throws InvalidConfigurationElementException {
        BoxNode box = createBoxNode(nodeElement);
        readNodeAttributes(box, nodeElement);

        IConfigurationElement[] children = nodeElement.getChildren();
        for (int i=0; i<children.length; i++) {
            try {
                LayoutNode node = readNodeElement(children[i]);
                box.add(node);
            } catch (InvalidConfigurationElementException e) {
                log.warning(ExceptionStackTrace.getStackTrace(e));
            }
        }
        return box;
    }

    private BoxNode createBoxNode(IConfigurationElement nodeElement) {
        //default the orientation to horizontal (0); 1 is vertical
        int orientation = 0;

        // Only a plain box reads the orientation attribute, and only the exact value "vertical"
        // switches it. An hbox, or a box with any other value or none, stays horizontal.
        if ("box".equals(nodeElement.getName())) {
            if ("vertical".equals(nodeElement.getAttribute("orientation"))) {
                orientation = 1;
            }
        }
        else if ("vbox".equals(nodeElement.getName())) {
            orientation = 1;
        }

        return new BoxNode(orientation);
    }

    private LayoutNode readComponentElement(IConfigurationElement nodeElement) throws InvalidConfigurationElementException {
        ComponentNode component = new ComponentNode(nodeElement.getAttribute("id"));
        readNodeAttributes(component, nodeElement);
        return component;
    }

    private LayoutNode readSpacerElement(IConfigurationElement nodeElement) {
        SpacerNode spacer = new SpacerNode();
        readNodeAttributes(spacer, nodeElement);
        return spacer;
    }

    /**
     * Reads a splitter element from a perspective configuration element.
     * @param nodeElement IConfigurationElement
     * @return LayoutNode the resulting layout node
     */
    private LayoutNode readSplitterElement(IConfigurationElement nodeElement) {
        // The splitter carries no attributes or children; any set on the element are ignored.
        return new SplitterNode();
    }

    /**
     * Each attribute is optional and parsed as a decimal int. Height and width are applied before
     * the bounds, so the clamping in setHeight and setWidth sees only bounds already on the new
     * node. Likewise, minHeight is checked against maxHeight before maxHeight is read.
     */
    private void readNodeAttributes(LayoutNode node, IConfigurationElement nodeElement) {
        // A negative flex makes setFlex throw IllegalArgumentException, which propagates out of
        // the reader like a parse error.
        if (nodeElement.getAttribute("flex") != null) {
            node.setFlex(Integer.parseInt(nodeElement.getAttribute("flex"))); //$NON-NLS-1$
        }

        if (nodeElement.getAttribute("height") != null) { //$NON-NLS-1$
            node.setHeight(Integer.parseInt(nodeElement.getAttribute("height")));
        }

        if (nodeElement.getAttribute("width") != null) { //$NON-NLS-1$
            node.setWidth(Integer.parseInt(nodeElement.getAttribute("width")));
        }

        if (nodeElement.getAttribute("minHeight") != null) { //$NON-NLS-1$
            node.setMinHeight(Integer.parseInt(nodeElement.getAttribute("minHeight")));
        }

        if (nodeElement.getAttribute("maxHeight") != null) { //$NON-NLS-1$
            node.setMaxHeight(Integer.parseInt(nodeElement.getAttribute("maxHeight")));
        }

        if (nodeElement.getAttribute("minWidth") != null) { //$NON-NLS-1$
            node.setMinWidth(Integer.parseInt(nodeElement.getAttribute("minWidth")));
        }

        if (nodeElement.getAttribute("maxWidth") != null) { //$NON-NLS-1$
            node.setMaxWidth(Integer.parseInt(nodeElement.getAttribute("maxWidth")));
        }
    }
}
