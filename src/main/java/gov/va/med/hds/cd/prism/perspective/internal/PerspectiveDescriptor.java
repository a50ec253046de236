package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveLayout;

/**
 * PerspectiveDescriptor provides a simple implementation of
 * IPerspectiveDescriptor.
 * 
 *
 */
public class PerspectiveDescriptor implements IPerspectiveDescriptor {

    /**
     * These fields are set once in the constructor and never changed. PerspectiveManager keys open
     * perspectives by this id, so two descriptors with equal ids count as the same perspective.
     */
    private String id;
    private String name;
    private IPerspectiveLayout layout;

    /**
     * Null arguments are stored as given; a null layout fails later, when PerspectiveFactory asks
     * it for its root.
     */
    public PerspectiveDescriptor(String id, String name, IPerspectiveLayout layout) {
        this.id = id;
        this.name = name;
        this.layout = layout;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public IPerspectiveLayout getLayout() {
        return layout;
    }
}
