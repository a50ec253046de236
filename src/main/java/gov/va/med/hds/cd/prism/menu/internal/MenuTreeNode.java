package gov.va.med.hds.cd.prism.menu.internal;

/**
 * A node of the menu tree, known by its id. Visitors reach the concrete node type through
 * accept. A clone is shallow; ParentNode deepens it for its children.
 */
public abstract class MenuTreeNode implements Cloneable
{
	private String id;

	protected MenuTreeNode(String id) {
		this.id = id;
	}

	/**
	 * @return the id given when the node was made
	 */
	public String getId() {
		return id;
	}

	/**
	 * Calls the visitor's overload for this node's type.
	 * @param visitor the visitor
	 */
	public abstract void accept(IMenuTreeNodeVisitor visitor);

	/**
	 * @return a shallow copy of this node
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
