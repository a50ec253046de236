package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.prism.IMenuConstants;

import javax.swing.ActionMap;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public class MenuFactory implements IMenuFactory, IMenuConstants
{
    /**
     * The menu tree that this factory queries for menu contributions.
     */
    private MenuTree menuTree;

    /**
     * Creates and returns an instance of the <code>MenuFactory</code> class.
     * 
     * @param menuTree The menu tree that this factory queries for menu
     * contributions.
     */
    public MenuFactory(MenuTree menuTree)
    {
        this.menuTree = menuTree;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuFactory#createMenuBar(java.lang.String, javax.swing.ActionMap)
     */
    public JMenuBar createMenuBar(String perspectiveId, ActionMap actions)
    {
        // The perspective id serves as the context id, so context-bound contributions appear only
        // in their own perspective's bar. A new visitor on each call gives a fresh JMenuBar.
        CreateMenuBarVisitor visitor = new CreateMenuBarVisitor(perspectiveId,
            actions);
        menuTree.getRoot().accept(visitor);
        JMenuBar menuBar = visitor.getMenuBar();
        return menuBar;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuFactory#createMenu(java.lang.String, javax.swing.ActionMap)
     */
    public JMenu createMenu(String visualComponentId, ActionMap actions)
    {
		return null;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuFactory#menuBarContains(java.lang.String, java.lang.String)
     */
    public boolean menuBarContains(String perspectiveId, String actionId)
    {
        // Uses the same context rule as createMenuBar, so the answer matches what that bar would
        // show.
        ContainsActionVisitor visitor =
            new ContainsActionVisitor(perspectiveId, actionId);
        menuTree.getRoot().accept(visitor);
        return visitor.contains();
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.IMenuFactory#menuContains(java.lang.String, java.lang.String)
     */
    public boolean menuContains(String visualComponentId, String actionId)
    {
        return false;
    }
}
