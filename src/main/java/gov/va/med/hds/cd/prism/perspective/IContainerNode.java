package gov.va.med.hds.cd.prism.perspective;

/**
 * Interface implemented by layout nodes that can hold other
 * layout nodes.  This is the definition of a layout not
 * in a leaf node of the layout tree.
 */
public interface IContainerNode extends ILayoutNode {

	public ILayoutNode[] getChildren();
	/**
	 * Total against which each child's getFlex share is weighed.
	 */
	public int getFlexTotal();
}
