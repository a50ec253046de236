/*
 * Leaf menu node for an action id; accept dispatches to visit(ActionNode).
 */
package gov.va.med.hds.cd.prism.menu.internal;

public class ActionNode 
extends MenuTreeNode 
{
	public ActionNode(String id)
	{
		super(id);
	}

	public void accept(IMenuTreeNodeVisitor visitor)
	{
		visitor.visit(this);
	}
}
