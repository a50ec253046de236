/*
 * A leaf menu tree node carrying only an id, which visitors receive under its own type.
 */
package gov.va.med.hds.cd.prism.menu.internal;

public class SeparatorNode extends MenuTreeNode
{
	public SeparatorNode(String id) {
		super(id);		
	}

	public void accept(IMenuTreeNodeVisitor visitor) {
		visitor.visit(this);
	}

}
