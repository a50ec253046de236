/*
 * Base for menu tree nodes that keep an ordered list of child nodes, and whose clone copies the
 * whole subtree below it.
 */
package gov.va.med.hds.cd.prism.menu.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ParentNode extends MenuTreeNode
{
	/**
	 * Children stay in the order added; the same node can be added more than once.
	 */
	private List/*MenuTreeNode*/ children = new LinkedList();
	
	protected ParentNode(String id) {
		super(id);
	}

	public void addChild(MenuTreeNode node) {
		children.add(node);
	}
	
	/**
	 * Returns the live list, so changes made through it change this node.
	 */
	public Collection getChildren() {
		return children;	
	}
	
	/**
	 * super.clone copies the list reference, so a new list is filled with a clone of each child to
	 * give the copy its own subtree.
	 */
	public Object clone() {
		ParentNode node = (ParentNode)super.clone();
		node.children = new LinkedList();
		for (Iterator i = children.iterator(); i.hasNext(); ) {
			MenuTreeNode element = (MenuTreeNode)i.next();
			node.children.add(element.clone());
		}
		return node;
	}	

}
