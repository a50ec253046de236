/*
 * A menu tree node that can hold children and that visitors receive as a slot.
 */
package gov.va.med.hds.cd.prism.menu.internal;

public class SlotNode extends ParentNode
{
	public SlotNode(String id) {
		super(id);
	}

	public void accept(IMenuTreeNodeVisitor visitor) {
		visitor.visit(this);
	}

}
