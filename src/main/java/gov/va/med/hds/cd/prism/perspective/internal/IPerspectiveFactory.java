package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;

/**
 * IPerspectiveFactory is a factory to create perspectives
 * from perspective descriptors.
 * 
 *
 */
public interface IPerspectiveFactory {

    /**
     * Creates and returns a perspective reference
     * for the given perspective descriptor.
     * 
     * @param perspective IPerspectiveDescriptor
     * @return IPerspectiveReference
     */
    public IPerspectiveReference createPerspective(IPerspectiveDescriptor perspective);
}
