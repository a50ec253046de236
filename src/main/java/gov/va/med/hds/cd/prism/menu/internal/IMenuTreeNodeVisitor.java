/*
 * Double-dispatch visitor: each node's accept calls the overload for its own type.
 */
package gov.va.med.hds.cd.prism.menu.internal;

public interface IMenuTreeNodeVisitor 
{
	public void visit(MenuNode node);
	
	public void visit(SlotNode node);
	
	public void visit(ActionNode node);

	public void visit(SeparatorNode node);
	
	public void visit(ContextNode node);
}
