package gov.va.med.hds.cd.prism.menu.internal;

import java.util.Iterator;

/**
 * Performs a visit which wraps the algorithm for finding the menu node
 * identified by the specified path and context id.
 * 
 * The parent node id's are specified by using '/' as a delimiter. For example:
 * <code>file/new</code>.
 * 
 *
 */
public class FindNodeVisitor implements IMenuTreeNodeVisitor
{
    /**
     * The orignal path. Needed for reporting an exception if a node cannot
     * be found along the path.
     */
    private final String startPath;
    
	/**
	 * The path to the node to find. As the visitation is performed, this path is
	 * reduced, as the nodes are found, until the node identified by the
	 * orginal path is found.
	 */
	private String path;
	
	/**
	 * The context in which to search for the node.
	 */
	private String contextId;
	
	/**
	 * The node identified by the specified path.
	 */
	private MenuTreeNode node;
	
	/**
	 * Creates an instance of the <code>FindNodeVisitor</code> class with
	 * the specified path and context id.
	 * 
	 * @param path The path to search.
	 * @param contextId The context in which to search.
	 * 
	 * @throws InvalidMenuPathException
	 */
    public FindNodeVisitor(String path, String contextId)
    	throws InvalidMenuPathException
    {
		super();
		
		// The empty path is rejected. The root is addressed as "/", which the trimming below turns
		// into "" and then back into "/".
		if (path.equals(""))  // must specify root node
		{
			throw new InvalidMenuPathException(path);
		}
		
		// Normalises the path, e.g. "file/new/" becomes "/file/new". Only one trailing separator
		// is removed.
		if (path.endsWith(MenuTree.PATH_SEPARATOR))
		{
			path = path.substring(0, path.length() - 1);
		}

		if (! path.startsWith(MenuTree.PATH_SEPARATOR))
		{
			path = MenuTree.PATH_SEPARATOR + path;
		}
		
		this.startPath = path;
		this.path = path;
		this.contextId = contextId;
		this.node = null;
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.MenuNode)
     */
    public void visit(MenuNode node)
    {
    		// The node consumes its part of the path before its children are searched.
    		String before = path;
    		visitNode(node);
    		if (! path.equals(before))
    		{
			visitChildren(node);	
    		}
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.SlotNode)
     */
    public void visit(SlotNode node)
    {
    		String before = path;
    		visitNode(node);
    		if (! path.equals(before))
    		{
			visitChildren(node);	
    		}
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.ActionNode)
     */
    public void visit(ActionNode node)
    {
    		visitNode(node);
	}
	
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.SeparatorNode)
     */
    public void visit(SeparatorNode node)
    {
        visitNode(node);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.ContextNode)
     */
    public void visit(ContextNode node)
    {
    		// With a null contextId, nothing inside a ContextNode can be found.
    		if (contextId != null && contextId.equals(node.getContextId()))
    		{
    			node.getNode().accept(this);
    		}
    }

    /**
     * Answers the specified node or throws an
     * <code>InvalidMenuPathException</code> if the node is not found for the
     * specified path.
     * 
     * @return The specified node.
     * 
     * @throws InvalidMenuPathException
     */
    public MenuTreeNode getNode() throws InvalidMenuPathException
    {       
    		if (isDone())
    		{
    			return node;
    		}
    		
    		throw new InvalidMenuPathException(startPath);
    }

    private void visitNode(MenuTreeNode node)
    {
    		// Every visited node is recorded, so after a failed search this is merely the last
    		// node seen. getNode returns it only when the whole path was consumed.
    		this.node = node;
    	
		// Example for "/file/new": the root strips the leading "/" to give "file/new", node "file"
		// strips "file/" to give "new", and node "new" matches, leaving "".
		if (path.equals(node.getId()))
		{
			path = "";
		}
		else if (node.getId().equals(MenuTree.ROOT_ID))  // handle root
		{
			path = path.substring(1);
		}
		else if (path.startsWith(node.getId() + MenuTree.PATH_SEPARATOR))
		{
			// The +1 also drops the separator that follows the id.
			path = path.substring(node.getId().length() + 1);	
		}
    }
    
    private boolean isDone()
    {
    		return path.equals("");
    }
    
    /**
     * Stopping once done keeps later siblings from overwriting the found node.
     */
    private void visitChildren(ParentNode node)
    {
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
