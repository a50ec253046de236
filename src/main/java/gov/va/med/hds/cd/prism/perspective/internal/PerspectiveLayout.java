package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout;

/**
 * PerspectiveLayout defines a layout that is internal to the 
 * perspective package.
 */
public class PerspectiveLayout implements IPerspectiveLayout {

    /**
     * The root box always exists and receives every top-level node. It gets flex 1 instead of the
     * default 0.
     */
    private ContainerNode root = new BoxNode();

    public PerspectiveLayout() {
        root.setFlex(1);
    }

    public IContainerNode getRoot() {
        return root;
    }

    public void add(LayoutNode node) {
        root.add(node);
    }
}
