package gov.va.med.hds.cd.prism.perspective;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;

import javax.swing.JComponent;

/**
 * Interface for a perspective.
 */
public interface IPerspectiveReference extends IVisualComponentEventSource {

	/**
	 * Returns the static extension data behind this running perspective.
	 */
	public IPerspectiveDescriptor getDescriptor();
	public IVisualComponentReference[] getVisualComponents();

	// Return the JComponent implementation of the perspective
	public JComponent getComponent();
}
