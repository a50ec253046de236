/*
 * Holds a perspective's descriptor, root Swing component and child visual component references as
 * given to the constructor, and returns them from plain getters; event-source behavior comes from
 * the superclass.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentEventSourceSupport;

import javax.swing.JComponent;

/**
 * Simple default implementation of <code>IPerspectiveReference</code>.
 */
public class PerspectiveReference extends
VisualComponentEventSourceSupport implements
IPerspectiveReference {
    private IPerspectiveDescriptor descriptor;
    private JComponent component;
    private IVisualComponentReference[] children;
    
    /** Constructor. */
    public PerspectiveReference(IPerspectiveDescriptor d, JComponent c, IVisualComponentReference[] children) {
        descriptor = d;
        component = c;
        // The array is stored as passed, so getVisualComponents returns that same array and
        // changes made through either reference are shared.
        this.children = children;
    }
    
    public IPerspectiveDescriptor getDescriptor() {
        return this.descriptor;
    }
    
    public IVisualComponentReference[] getVisualComponents() {
        return this.children;
    }
    
    public JComponent getComponent() {
        return component;
    }
    
    public IVisualComponentReference getActiveVisualComponent() {
        // No active child is tracked; this returns null whatever children exist.
        return null;
    }
}
