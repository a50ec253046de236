package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

/**
 * Holds menu contributions as a tree under a SlotNode with id "root", each addressed by a '/'
 * path. A non-empty context id wraps the contribution in a ContextNode, so it is rendered only for
 * that context.
 */
public class MenuTree implements Cloneable
{
    /**
     * The menu tree path separator.
     */
    final static String PATH_SEPARATOR = "/";
    
    /**
     * The ID for the root menu node.
     */
    final static String ROOT_ID = "root";
    
    /**
     * The path to the root menu node.
     */
    final static String ROOT_PATH = "/";
    
	/**
	 * The root node of this menu tree.
	 */
	private ParentNode root;
	
	/**
	 * The actions that can be used into this menu tree.
	 */
	private ActionRegistry actions;

    /**
     * Creates and answers a new instance of the <code>MenuTree</code> class not
     * containing any nodes.
     * 
     * @param actions All actions and their menu contributions must be in this
     * action registry or they will not be added.
     */
	public MenuTree(ActionRegistry actions)
	{
		super();
		
		// The root is a slot, so menus added under "/" land directly on the menu bar.
		this.root = new SlotNode(ROOT_ID);
		setActions(actions);
	}

    /**
     * Answers the actions and any menu contributions included in them that are
     * acting as a source of menu contributions for this menu tree.
     * 
     * @return the actions and any menu contributions included in them that are
     * acting as a source of menu contributions for this menu tree.
     */
	public ActionRegistry getActions()
	{
		return actions;
	}

    /**
     * Specifies the actions and any menu contributions included in them that
     * are acting as a source of menu contributions for this menu tree.
     * 
     * @param actions the actions and any menu contributions included in them
     * that are acting as a source of menu contributions for this menu tree.
	 */
	public void setActions(ActionRegistry actions)
	{
		this.actions = actions;
	}

    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu name.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param menuId The menu to add.
     * @param path
     * @param name
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String menuId, String path, String name)
		throws InvalidMenuPathException
	{
        // With a null context, the menu is a plain child and appears in every rendering.
        addMenu(null, menuId, path, name);
	}
	
    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu name in the specified context.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param contextId
     * @param menuId The menu to add.
     * @param path
     * @param name
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String contextId, String menuId, String path, String name)
		throws InvalidMenuPathException
	{
		// A null mnemonic means no mnemonic is set.
		addMenu(contextId, menuId, path, name, null);
	}

    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu name containing a mnemonic.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param menuId the id of the menu to add.
     * @param path the path in which the new menu will be added.
     * @param name the name to use for the new menu.
     * @param mnemonic the mnemonic for this menu node.
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String menuId, String path, String name, Character mnemonic)
		throws InvalidMenuPathException
	{
		addMenu(null, menuId, path, name, mnemonic);
	}

    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu name containing a mnemonic. The menu contribution
     * is made in the context identified by the specified context ID.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param contextId the context in which to add the menu.
     * @param menuId the id of the menu to add.
     * @param path the path in which the new menu will be added.
     * @param name the name to use for the new menu.
     * @param mnemonic the mnemonic for this menu node.
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String contextId, String menuId, String path, String name, Character mnemonic)
		throws InvalidMenuPathException

	{
		// The parent is looked up in the same context as the new child, so a path through a
		// context-bound menu resolves only within that context.
		MenuTreeNode n = getNode(path, contextId);
		
		// Actions and separators are leaves and cannot take children.
		if (! (n instanceof ParentNode))
		{
			throw new InvalidMenuPathException("unable to add menu to specified path: ", path);
		}
		
		ParentNode node = (ParentNode)n;
		// The child is added whatever the menu's id, so duplicate ids are not checked here.
		addChild(contextId, node, new MenuNode(menuId, name, mnemonic));	
	}

    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu element.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param menuId The menu to add.
     * @param path
     * @param menuElement
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String menuId, String path, IConfigurationElement menuElement)
		throws InvalidMenuPathException
	{
        addMenu(null, menuId, path, menuElement);
	}

    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu element.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param contextId
     * @param menuId The menu to add.
     * @param path
     * @param menuElement
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String contextId, String menuId, String path, IConfigurationElement menuElement)
		throws InvalidMenuPathException
	{
		addMenu(contextId, menuId, path, menuElement, null);
	}
    
    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu element.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param menuId The menu to add.
     * @param path
     * @param menuElement
     * @param mnemonic the mnemonic for this menu node.
     * 
     * @throws InvalidMenuPathException
     */
    public void addMenu(String menuId, String path, IConfigurationElement menuElement, Character mnemonic)
        throws InvalidMenuPathException
    {
        addMenu(null, menuId, path, menuElement, mnemonic);
    }

    /**
     * Adds the menu identified by the specified menu ID at the specified path
     * with the specified menu element. The menu contribution is made in the
     * context identified by the specified context ID.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param contextId
     * @param menuId The menu to add.
     * @param path
     * @param menuElement
     * @param mnemonic the mnemonic for this menu node.
     * 
     * @throws InvalidMenuPathException
     */
	public void addMenu(String contextId, String menuId, String path,
	    IConfigurationElement menuElement, Character mnemonic)
		throws InvalidMenuPathException

	{
		// Same lookup and parent rules as the plain menu overload.
		MenuTreeNode n = getNode(path, contextId);
		
		if (! (n instanceof ParentNode))
		{
			throw new InvalidMenuPathException("unable to add menu to specified path: ", path);
		}
		
		ParentNode node = (ParentNode)n;
		addChild(contextId, node, new MenuNode(menuId, menuElement, mnemonic));	
	}
    
    /**
     * Adds the slot identified by the specified slot ID at the specified path.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param slotId
     * @param path
     * 
     * @throws InvalidMenuPathException
     */
	public void addSlot(String slotId, String path)
		throws InvalidMenuPathException
	{
        addSlot(null, slotId, path);
	}

    /**
     * Adds the slot identified by the specified slot ID at the specified path
     * within the specified context.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param contextId
     * @param slotId
     * @param path
     * 
     * @throws InvalidMenuPathException
     */
	public void addSlot(String contextId, String slotId, String path)
		throws InvalidMenuPathException
	{
		// A path through context-bound nodes resolves only with the matching context.
		MenuTreeNode n = getNode(path, contextId);
		
		if (! (n instanceof ParentNode))
		{
			throw new InvalidMenuPathException("unable to add slot to specified path: ", path);
		}
		
		ParentNode node = (ParentNode)n;
		addChild(contextId, node, new SlotNode(slotId));	
	}
	
    /**
     * Adds the action identified by the specified action ID at the specified
     * path.
     * 
     * @param actionId
     * @param path
     * 
     * @throws InvalidMenuPathException
     * @throws ActionNotFoundException
     */
	public void addAction(String actionId, String path)
		throws InvalidMenuPathException, ActionNotFoundException
	{
        addAction(null, actionId, path);
	}

    /**
     * Adds the action identified by the specified action ID at the specified
     * path in the context identified by the specified context ID.
     * 
     * @param contextId
     * @param actionId
     * @param path
     * 
     * @throws InvalidMenuPathException
     * @throws ActionNotFoundException
     */
	public void addAction(String contextId, String actionId, String path)
		throws InvalidMenuPathException, ActionNotFoundException
	{
		// The registry check comes before the path lookup, so an unknown action is reported even
		// when the path is also invalid.
		if (! actions.contains(actionId))
		{
			throw new ActionNotFoundException(actionId);
		}
				
		MenuTreeNode n = getNode(path, contextId);
		
		if (! (n instanceof ParentNode))
		{
			throw new InvalidMenuPathException("unable to add action to specified path: ", path);
		}
		
		ParentNode node = (ParentNode)n;
		// The action id doubles as the node id and as the ActionMap key at render time.
		addChild(contextId, node, new ActionNode(actionId));	
	}
	
    /**
     * Adds the separator identified by the specified separator ID at the
     * specified path.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param separatorId
     * @param path
     * 
     * @throws InvalidMenuPathException
     */
	public void addSeparator(String separatorId, String path)
		throws InvalidMenuPathException
	{		
	    addSeparator(null, separatorId, path);
	}

    /**
     * Adds the separator identified by the specified separator ID at the
     * specified path within the specified context.
     * <p>
     * The menu path's are specified by using '/' as a delimiter. For example:
     * <code>file/new</code>.
     * 
     * @param contextId
     * @param separatorId
     * @param path
     * 
     * @throws InvalidMenuPathException
     */
	public void addSeparator(String contextId, String separatorId, String path)
		throws InvalidMenuPathException
	{		
		// Separators need a ParentNode parent, like every other contribution.
		MenuTreeNode n = getNode(path, contextId);
		
		if (! (n instanceof ParentNode))
		{
			throw new InvalidMenuPathException("unable to add separator to specified path: ", path);
		}
		
		ParentNode node = (ParentNode)n;
		addChild(contextId, node, new SeparatorNode(separatorId));
	}
	
	/**
	 * Answers the menu tree node at the specified path in this menu tree.
	 * 
	 * @param path
	 * @return The menu tree node at the specified path in this menu tree.
	 * 
	 * @throws InvalidMenuPathException
	 */
	public MenuTreeNode getNode(String path)
		throws InvalidMenuPathException
	{
		// Without a context, nodes inside ContextNodes cannot be reached.
		return getNode(path, null);
	}
	
    /**
     * Answers the menu tree node at the specified path in this menu tree.
     * 
     * @param path
     * @return The menu tree node at the specified path in this menu tree.
     * 
     * @throws InvalidMenuPathException
     */
    public MenuTreeNode getNode(String path, String contextId)
    	throws InvalidMenuPathException
    {
    		// Throws InvalidMenuPathException for an empty path or for any path that is not fully
    		// matched.
    		FindNodeVisitor findNodeVisitor = new FindNodeVisitor(path,
    		    contextId);
    		
    		// Each lookup searches from the root, so its cost grows with the size of the tree.
    		root.accept(findNodeVisitor);
    		return findNodeVisitor.getNode();
    }

    /**
     * Answers the root node of this menu tree.
     * 
     * @return the root node of this menu tree.
     */
    public ParentNode getRoot()
    {
        return root;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		// The action registry object is shared with the clone. Only the node tree is cloned.
		MenuTree menuTree = new MenuTree(actions);
		menuTree.root = (ParentNode)root.clone();
		return menuTree;
	}
	
    private void addChild(String contextId, ParentNode parent, MenuTreeNode node)
    {
        // Null and empty contexts both mean unbound. A wrapped child keeps its id but can only be
        // reached by lookups made in the same context.
        if ((contextId == null) || (contextId.length() == 0))
        {
            parent.addChild(node);
        }
        else           
        {
            parent.addChild(new ContextNode(node, contextId));
        }
    }
}
