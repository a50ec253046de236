/*
 * Serves as the reference passed with a perspective-opening event before any visual components
 * exist: it wraps only the descriptor and reports an empty component array.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;

public class OpeningPerspectiveReference extends DescriptorOnlyPerspective {

    private IVisualComponentReference[] children = new IVisualComponentReference[0];

    public OpeningPerspectiveReference(IPerspectiveDescriptor descriptor) {
        super(descriptor);
    }

    public IVisualComponentReference[] getVisualComponents() {
        return children;
    }
}
