/*
 * A perspective reference that carries only a descriptor, which ActivePerspectiveModel wraps
 * around each descriptor it reports in its events. Component, visual components and active visual
 * component come back as null, and listener registration does nothing. A listener must therefore
 * read only getDescriptor from the events it receives.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;

import javax.swing.JComponent;

public class DescriptorOnlyPerspective implements IPerspectiveReference
{
	/**
	 * May be null when the active perspective has been cleared.
	 */
	private IPerspectiveDescriptor descriptor;
	
	public DescriptorOnlyPerspective(IPerspectiveDescriptor p)
	{
		descriptor = p;
	}
	
	public JComponent getComponent() { return null; }
	public IPerspectiveDescriptor getDescriptor() { return descriptor; }
	public IVisualComponentReference[] getVisualComponents() { return null; }
	public void addVisualComponentListener(IVisualComponentListener l) {}
	public void removeVisualComponentListener(IVisualComponentListener l) {}
	public IVisualComponentReference getActiveVisualComponent() { return null; }
}
