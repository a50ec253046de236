/*
 * A layout node that arranges its children in a row or column, with an orientation of 0 or 1 and
 * an alignment from 1 to 5 that defaults to 5. split groups the non-splitter children so that
 * nodes joined by a SplitterNode fall in one group. Box maps each group to one component.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.ILayoutNode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BoxNode extends ContainerNode
{
	private int orientation;
	private int align = 5;

	public BoxNode()
	{
		this(0);
	}

	/**
	 * Goes through the setter, so the constructor also rejects any orientation other than 0 or 1.
	 */
	public BoxNode(int orientation)
	{
		setOrientation(orientation);
	}
	
	public int getAlign()
	{
		return align;
	}
	
	public int getOrientation()
	{
		return orientation;
	}
	
	public void setAlign(int align)
	{
		// valid alignments are 1 through 5
		if (align != 1
			&& align != 2
			&& align != 3
			&& align != 4
			&& align != 5
		)
		{
			throw new IllegalArgumentException();
		}
		this.align = align;
	}
	
	public void setOrientation(int orientation)
	{
		if (orientation != 0
			&& orientation != 1)
			throw new IllegalArgumentException();
		this.orientation = orientation;
	}
	
	/**
	 * Return the children split into groups by the SplitterNodes
	 * contained in the BoxNode.
	 */
	public ILayoutNode[/*group*/][/*component*/] split()
	{
		// For example, children A, S, B, C, where S is a splitter, give [[A, B], [C]].
		List/*SplitterGroup*/ groups = new ArrayList();

		// nodes joined by a splitter share a group;
		// adjacent nodes without a splitter between start a new group.
		
		SplitterGroup currentGroup = null;
		
		ILayoutNode[] children = getChildren();
		for (int i=0; i < children.length; i++)
		{
			if (currentGroup == null)
			{
				// Leading splitters are skipped because no group exists yet; a trailing splitter
				// is simply ignored.
				if (children[i] instanceof SplitterNode == false)
					currentGroup = new SplitterGroup(children[i]);
			}
			else
			{
				if (children[i] instanceof SplitterNode == false)
				{
					// Only the immediately previous child is checked, so A, S, S, B still joins A
					// and B. No children at all gives an empty array.
					if (children[i-1] instanceof SplitterNode)
					{
						currentGroup.add(children[i]);
					}
					else
					{
						groups.add(currentGroup);
						currentGroup = new SplitterGroup(children[i]);
					}
				}
			}
		}
		if (currentGroup != null)
			groups.add(currentGroup);

		// convert 'groups' into an array of arrays.
		ILayoutNode[][] returnVal = new ILayoutNode[groups.size()][];
		for (int i=0; i < returnVal.length; i++)
		{
			returnVal[i] = ((SplitterGroup)groups.get(i)).getNodes();
		}
		return returnVal;
	}
	
	/**
	 * Holds one run of joined nodes and refuses splitter nodes.
	 */
	private static class SplitterGroup
	{
		private List/*ILayoutNode*/ nodes = new LinkedList();

		public SplitterGroup(ILayoutNode firstNode)
		{
			add(firstNode);
		}

		public void add(ILayoutNode node)
		{
			if (node instanceof SplitterNode)
			{
				throw new IllegalArgumentException();
			}
			nodes.add(node);
		}

		public ILayoutNode getFirstNode()
		{
			return (ILayoutNode)nodes.get(0);
		}

		public ILayoutNode[] getNodes()
		{
			return (ILayoutNode[])nodes.toArray(new ILayoutNode[nodes.size()]);
		}

		public int size()
		{
			return nodes.size();
		}
	}

}
