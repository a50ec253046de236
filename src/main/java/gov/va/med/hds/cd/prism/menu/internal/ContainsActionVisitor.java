/*
 * Walks a menu tree to tell whether an ActionNode with the given action id can be reached. Menu
 * and slot nodes descend through visitChildren, which stops as soon as a match sets contains. A
 * context node is entered only when its context equals a non-null contextId, and separators are
 * ignored. Read contains() after the root node has accepted the visitor; the result stays true
 * once set, so a fresh visitor is needed per search.
 */
package gov.va.med.hds.cd.prism.menu.internal;

import java.util.Iterator;

/**
 * Performs a visit, which wraps the search algorithm for determining if an
 * action exists within a Menu structure.
 *
 */
public class ContainsActionVisitor implements IMenuTreeNodeVisitor
{
	private String contextId;
	
	private String actionId;
	
	private boolean contains = false;
	
	private boolean done = false;
	
	public ContainsActionVisitor(String contextId, String actionId)
	{
		super();
		this.contextId = contextId;
		this.actionId = actionId;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.MenuNode)
	 */
	public void visit(MenuNode node)
	{
		visitChildren(node);	
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.SlotNode)
	 */
	public void visit(SlotNode node)
	{
		visitChildren(node);	
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.ActionNode)
	 */
	public void visit(ActionNode node)
	{
		// Matching is exact and case-sensitive through String.equals on the node id.
		if (node.getId().equals(actionId))
		{
			contains = true;
		}
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.SeparatorNode)
	 */
	public void visit(SeparatorNode separatorNode)
	{
		// do nothing
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.ContextNode)
     */
    public void visit(ContextNode node)
    {
    		// With a null contextId every ContextNode is skipped, so only contributions not bound
    		// to a context are searched.
    		if (contextId != null && contextId.equals(node.getContextId()))
    		{
    			node.getNode().accept(this);
    		}
    }

    public boolean contains()
    {
		return contains;
    }

    private boolean isDone()
    {
    		return contains();
    }
    
    private void visitChildren(ParentNode node)
    {
    		// Returning early prunes sibling subtrees once a match was found deeper in an earlier
    		// branch.
    		if (isDone())
	   		{
    			return;
	   		}

    		for (Iterator i = node.getChildren().iterator(); i.hasNext(); )
    		{
    			((MenuTreeNode)i.next()).accept(this);
    			
    			if (isDone())
	    		{
    				return;
	    		}
    		}    		
    }    		
}
