/*
 * Base for layout nodes that hold an ordered list of children and add up their flex values for
 * proportional sizing.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ContainerNode extends LayoutNode implements IContainerNode
{
	private List/*ILayoutNode*/ children = new ArrayList();
	
	public ILayoutNode[] getChildren()
	{
		// Returns a new array, so changing it does not change the node.
		return (ILayoutNode[])this.children.toArray(new ILayoutNode[children.size()]);
	}

	public void add(LayoutNode node)
	{
		// A node already present, judged by equals, is ignored. Otherwise the node is added and
		// its parent is set to this container.
		if (children.contains(node))
			return;

		children.add(node);
		node.setParent(this);
	}

	/**
	 * A flex of -1 is skipped, so children with flexes 2, -1 and 3 give a total of 5.
	 */
	public int getFlexTotal()
	{
		int flexTotal = 0;
		for (Iterator i = children.iterator(); i.hasNext(); )
		{
			ILayoutNode node = (ILayoutNode)i.next();
			// a flex of -1 is left out of the total
			if (node.getFlex() != -1)
				flexTotal += node.getFlex();
		}
		return flexTotal;
	}
	
	/**
	 * Applies the same rule to an arbitrary array; Box uses it to get the flex sum of one split
	 * group.
	 */
	public static int getFlexTotal(ILayoutNode[] nodes)
	{
		int flexTotal = 0;
		for (int i=0; i < nodes.length; i++)
		{
			if (nodes[i].getFlex() != -1)
				flexTotal += nodes[i].getFlex();
		}
		return flexTotal;
	}
}
