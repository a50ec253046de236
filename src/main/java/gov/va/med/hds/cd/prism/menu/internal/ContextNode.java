package gov.va.med.hds.cd.prism.menu.internal;

/**
 * Wraps a node so that visitors descend into it only when their own context id equals this one.
 */
public class ContextNode extends MenuTreeNode
{
    /**
     * The node to render if the context matches.
     */
    private MenuTreeNode node;
    
    /**
     * The context in which the node will be rendered.
     */
    private String contextId;

    /**
     * Creates an instance of the <code>ContextNode</code> class with the
     * specified node to render and the specified context in which to render.
     * 
     * @param node the node to render
     * @param contextId the context in which to render the node
     */
    public ContextNode(MenuTreeNode node, String contextId)
    {
        // Reuses the wrapped node's id so that path lookups match it, which means a null node
        // fails here.
        super(node.getId());
        this.node = node;
        this.contextId = contextId;
    }

    /**
     * Answers the node to render.
     * 
     * @return the node to render
     */
    public MenuTreeNode getNode()
    {
        return this.node;
    }
    
    /**
     * Answers the context in which to render the node.
     * 
     * @return the context in which to render the node
     */
    public String getContextId()
    {
        return this.contextId;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.MenuTreeNode#accept(gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor)
     */
    public void accept(IMenuTreeNodeVisitor visitor)
    {
        visitor.visit(this);
    }
}
