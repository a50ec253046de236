package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

import javax.swing.JMenu;

/**
 * A menu in the tree, either plain (a name and an optional mnemonic) or custom (built from a
 * configuration element). Which kind it is depends on the constructor used.
 */
public class MenuNode extends ParentNode
{
    /**
     * The name of the menu. Used as a label for the menu. If
     * {@link #hasCustomMenuClass()}returns true,
     * this field will be <code>null</code>.
     */
    private String name;
    
    /**
     * The character to use as the mnemonic for this menu. This character
     * must be represented in {@link #name}, otherwise it is ignored.
     */
    private Character mnemonic;
    
    /**
     * If {@link #hasCustomMenuClass()} returns false, this field is null.
     * Otherwise, this field represents the configuration element that contains
     * the information required to create a custom menu for this node when the
     * factory method, {@link #createMenu()}is called.
     */
    private IConfigurationElement element;

    /**
     * Creates an instance of the <code>MenuNode</code> class for creating a
     * menu node using the specified menu id, name containing a mnemonic, and
     * mnemonic.
     * 
     * @param id the id of this menu node.
     * @param name the name to use for this menu node.
     * @param mnemonic the mnemonic for this menu node.
     */
    public MenuNode(String id, String name, Character mnemonic)
    {
        super(id);
        this.name = name;
        this.mnemonic = mnemonic;
    }

    /**
     * Creates an instance of the <code>MenuNode</code> class for creating a
     * custom menu node using the specified menu id, configuration element and
     * mnemonic.
     * 
     * @param id the id of this menu node.
     * @param element the configuration element describing the custom menu.
     * @param mnemonic the mnemonic for this menu node.
     */
	public MenuNode(String id, IConfigurationElement element, Character mnemonic)
	{
        super(id);
        // The name stays null for a custom menu. CreateMenuBarVisitor applies the mnemonic only to
        // plain menus.
        this.mnemonic = mnemonic;
        this.element = element;
	}

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.menu.internal.MenuTreeNode#accept(gov.va.med.hds.cd.prism.menu.internal.IMenuTreeNodeVisitor)
     */
    public void accept(IMenuTreeNodeVisitor visitor)
    {
        visitor.visit(this);
    }
    
    /**
     * Answers the name for this menu node.
     * @return the name for this menu node.
     */
    public String getName()
    {
        return this.name;
    }
    
    /**
     * Answers whether this menu node is using a custom menu class.
     * @return true if this menu node is using a custom menu class, otherwise,
     * false.
     */
    public boolean hasCustomMenuClass()
    {
        // Custom exactly when an element was supplied.
        return this.element != null;
    }
    
    /**
     * A factory method for creating a new menu that will be placed in the menu
     * bar or submenu as a child menu.
     * @return the new menu or submenu.
     * @throws Exception if an error occurs creating the new menu.
     */
	public JMenu createMenu() throws Exception
	{
		// The element's "class" attribute gives the menu class. A result that is not a JMenu
		// throws ClassCastException, which CreateMenuBarVisitor catches as Exception.
		return (JMenu)this.element.createExecutableExtension("class");
	}

	/**
	 * Answers the character to use as the mnemonic for this menu. This 
	 * character must be represented in {@link #getName()}, 
	 * otherwise it is ignored.
	 * <p>
	 * May be <code>null</code> if a mnemonic should not be defined.
	 * 
	 * @return the character to use as the mnemonic for this menu.
	 */
	public Character getMnemonic()
	{
	    return this.mnemonic;
	}
}
