/*
 * Empty LayoutNode subclass that adds no state or behavior of its own.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

public class SpacerNode extends LayoutNode {
    
}
