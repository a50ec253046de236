package gov.va.med.hds.cd.prism.menu.internal;

import java.util.Iterator;
import java.util.Stack;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Builds a JMenuBar in one pass. Top-level MenuNodes become menus on the bar, and deeper ones
 * become submenus of the menu on top of the stack. The bar is created in the constructor, so use
 * one instance per bar.
 */
public class CreateMenuBarVisitor implements IMenuTreeNodeVisitor
{
    /**
     * The context in which to render the menu bar.
     */
	private String contextId;
	
	/**
	 * The actions to perform when menu items of the menu bar are selected.
	 */
	private ActionMap actions;

	/**
	 * The menu bar produced by this visitor.
	 */
	private JMenuBar menuBar;

	/**
	 * The stack of menus currently handled by this visitor. 
	 * The current menu is the menu at the top of the stack.
	 */
	private Stack menuStack;
	
	/**
	 * Creates an instance of the <code>CreateMenuBarVisitor</code> class with
	 * the specified context to determine which parts of the menu tree to render
	 * and with the actions to execute when MenuItems in the menu bar are
	 * selected.
	 * <p>
	 * If the context is <code>null</code>, only the parts of the menu tree
	 * that are not bound to a context are rendered.
	 * 
	 * @param contextId the context in which to render the menu bar
	 * @param actions the actions to perform when menu items of the menu bar are
	 * selected
	 */
	public CreateMenuBarVisitor(String contextId, ActionMap actions)
	{
		super();
		this.contextId = contextId;
		this.actions = actions;
		this.menuBar = new JMenuBar();
		this.menuStack = new Stack();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.ActionNode)
	 */
	public void visit(ActionNode node)
	{
		// An action must sit inside some MenuNode. With an empty stack, peek throws
		// EmptyStackException.
		JMenu menu = (JMenu)menuStack.peek();
		JMenuItem item = new JMenuItem();
		
		// ActionMap.get answers null for an id it does not know, so the item then has no action.
		item.setAction(actions.get(node.getId()));
		menu.add(item);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.MenuNode)
	 */
	public void visit(MenuNode node)
	{
		JMenu newMenu = createMenu(node);

		// An empty stack means this menu is top level, which includes menus reached only through
		// slots under the root.
		if (menuStack.isEmpty())
		{
			menuBar.add(newMenu);
		}
		else
		{
			JMenu menu = (JMenu)menuStack.peek();
			menu.add(newMenu);
		}
	
		menuStack.push(newMenu);
	
		for (Iterator i = node.getChildren().iterator(); i.hasNext(); )
		{
			MenuTreeNode n = (MenuTreeNode)i.next();
			n.accept(this);
		}
			
		// Popping only after the children are visited makes each child attach to this menu, and
		// later siblings attach to the parent again.
		menuStack.pop();
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.SlotNode)
	 */
	public void visit(SlotNode node)
	{
		// A slot adds no component of its own. Its children go into the current menu, or onto the
		// bar at top level.
		for (Iterator i = node.getChildren().iterator(); i.hasNext(); )
		{
			MenuTreeNode n = (MenuTreeNode)i.next();
			n.accept(this);
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.SeparatorNode)
	 */
	public void visit(SeparatorNode separatorNode)
	{
		// Like actions, separators need an enclosing MenuNode on the stack.
		JMenu menu = (JMenu)menuStack.peek();
		JSeparator separator = new JSeparator();
		menu.add(separator);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor#visit(gov.va.med.hds.cd.prism.menu.internal.ContextNode)
	 */
	public void visit(ContextNode node)
	{
		if (contextId != null && contextId.equals(node.getContextId()))
		{
			node.getNode().accept(this);
		}
	}

	/**
	 * Answers the menu bar produced by this visitor.
	 * 
	 * @return The menu bar produced by this visitor.
	 */
	public JMenuBar getMenuBar()
	{
		return menuBar;
	}
	
	/**
	 * Answers a new menu based on the specified node.
	 * 
	 * @param node the node describing the menu
	 * 
	 * @return a new menu based on the specified node.
	 */
	private JMenu createMenu(MenuNode node)
	{
		if (node.hasCustomMenuClass())
		{
			try
			{
				return node.createMenu();
			}
			catch (Exception e)
			{
				// A custom menu that fails to build is replaced by a placeholder, so the rest of
				// the bar still renders.
				return new JMenu("Error creating menu " + node.getId());
			}
		}
		else
		{
			JMenu menu = new JMenu(node.getName());
			if (node.getMnemonic() != null)
			{
			    menu.setMnemonic(node.getMnemonic().charValue());
			}
			return menu;
		}
	}
}
