/*
 * Reads the configuration elements contributed to the "gov.va.med.hds.cd.prism.mainMenu" extension
 * point from a plugin registry and adds them to a MenuTree. Each element is dispatched by its name
 * to a reader for menu, menuItem, slot or separator. That reader first validates the required
 * attributes and then calls the matching MenuTree add method with the context, id and path. An
 * element that fails at any step is logged and skipped, so the remaining elements are still read.
 * readMenuTree builds a fresh tree over an action registry, while addRegisteredMenus adds into a
 * tree the caller already holds.
 */
package gov.va.med.hds.cd.prism.menu.internal;

import gov.va.med.hds.cd.prism.IMenuConstants;
import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

public class MenuTreeReader 
    implements IPrismConstants, IMenuConstants, IActionConstants
{
    private static final String MENU_CREATION_ERROR = "error creating default menus:\n";

	/**
	 * Used only inside the per-element catch in readRegisteredMenus, to log the element that
	 * failed.
	 */
	private ILoggingCapable logging;

	public MenuTreeReader(ILoggingCapable logging) {
		this.logging = logging;
	}
	
	/**
	 * Adds the registered elements into an existing tree, alongside whatever entries it already
	 * has.
	 */
	public void addRegisteredMenus(MenuTree menuTree, IPluginRegistry pluginRegistry) 
	{
		readRegisteredMenus(pluginRegistry, menuTree);
	}

	public MenuTree readMenuTree(IPluginRegistry pluginRegistry, ActionRegistry actions) 
	{
		// The tree is built over the action registry; its addAction, used for menuItem elements,
		// is the call that can throw ActionNotFoundException.
		MenuTree menuTree = new MenuTree(actions);
		readRegisteredMenus(pluginRegistry, menuTree);
		return menuTree;
	}

    private void readRegisteredMenus(IPluginRegistry pluginRegistry, MenuTree menuTree) 
    {
        // Elements are handled in the order the registry returns them; an empty array leaves the
        // tree unchanged.
        IConfigurationElement[] configElements =
            pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.cd.prism.mainMenu");
        
        for (int i = 0; i < configElements.length; i++) {
        	// A try per element means an unknown name, a missing attribute, a bad path, a missing
        	// class or a missing action is logged for that element only, and the loop continues
        	// with the next one.
        	try {
        		readConfigurationElement(configElements[i], menuTree);
        	} catch (Exception e) {
        		logging.getLogger(getClass()).error("error reading menu configuration element", e);
        	}
        }
    }
    
    private void readConfigurationElement(
    		IConfigurationElement element, MenuTree menuTree)
    		throws InvalidConfigurationElementException, InvalidMenuPathException, ClassNotFoundException,
    		ActionNotFoundException
    {
    	// Names are matched exactly and case-sensitively, so for example "Menu" reaches the final
    	// else and is rejected.
    	if ("menu".equals(element.getName())) {
    		readMenuElement(element, menuTree);
    	} else if ("menuItem".equals(element.getName())) {
    		readMenuItemElement(element, menuTree);
    	} else if ("slot".equals(element.getName())) {
    		readSlotElement(element, menuTree);
    	} else if ("separator".equals(element.getName())) {
    		readSeparatorElement(element, menuTree);
    	} else {
    		throw new InvalidConfigurationElementException(
    				"\"" + element.getName() + "\" is an unrecognized configuration element name for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");
    	}
    }

    private void readMenuElement(IConfigurationElement element, MenuTree menuTree)
    		throws InvalidConfigurationElementException, InvalidMenuPathException, ClassNotFoundException {
		// Validation runs first, so id and path read below are known to be non-null and the
		// mnemonic is known to be one character long if present.
		validateMenuElement(element);

		String id   = element.getAttribute("id");
		String path = element.getAttribute("path");
		String className = element.getAttribute("class");
		String mnemonicString = element.getAttribute("mnemonic");
		String contextId = element.getAttribute("context");
		Character mnemonic = null;
		// An absent mnemonic leaves null; a value such as "F" becomes the character 'F'.
		if (mnemonicString != null
				&& mnemonicString.length() > 0) {
			mnemonic = new Character(mnemonicString.charAt(0));
		}
		// With a class attribute, the whole configuration element is handed to the tree instead of
		// a name. The name is read only in the else branch, which matches validation requiring a
		// name only when class is absent.
		if (className != null) {
			menuTree.addMenu(contextId, id, path, element, mnemonic);
		} else {
			String name = element.getAttribute("name");
			menuTree.addMenu(contextId, id, path, name, mnemonic);
		}
	}
    
	private void readMenuItemElement(IConfigurationElement element, MenuTree menuTree)
			throws InvalidConfigurationElementException, InvalidMenuPathException, ActionNotFoundException {
		// A menuItem needs action and path but no id; the action id is what gets placed at the
		// path.
		validateMenuItemElement(element);
		String actionId = element.getAttribute("action");
		String path = element.getAttribute("path");
		String contextId = element.getAttribute("context");
		// A null context means the attribute was absent, since validation has already rejected an
		// empty one.
		menuTree.addAction(contextId, actionId, path);		
	}
    
	private void readSlotElement(IConfigurationElement element, MenuTree menuTree)
			throws InvalidConfigurationElementException, InvalidMenuPathException {
		// A slot is validated by the same rules as a separator: id and path required, context
		// optional but non-empty.
		validateSlotElement(element);
		String id = element.getAttribute("id");
		String path = element.getAttribute("path");
		String contextId = element.getAttribute("context");		
		menuTree.addSlot(contextId, id, path);		
	}
	
	private void readSeparatorElement(IConfigurationElement element, MenuTree menuTree)
			throws InvalidConfigurationElementException, InvalidMenuPathException {
		validateSeparatorElement(element);
		String id   = element.getAttribute("id");
		String path = element.getAttribute("path");
		String contextId = element.getAttribute("context");
		menuTree.addSeparator(contextId, id, path);		
	}

	/**
	 * Each check throws at the first problem it finds, so an element missing both id and path
	 * reports only the id.
	 */
	private void validateMenuElement(IConfigurationElement element)
			throws InvalidConfigurationElementException, ClassNotFoundException {
		String id = element.getAttribute("id");
		if (id == null) {
			throw new InvalidConfigurationElementException(
					"expected \"id\" attribute in \"menu\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");									
		}
		String path = element.getAttribute("path");
		if (path == null) {
			throw new InvalidConfigurationElementException(
					"expected \"path\" attribute in \"menu\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");												
		}
		String className = element.getAttribute("class");
		// Name is required only when class is absent, so a menu with a class may omit its name.
		if (className == null) {
			// a menu without a class needs a name
			String name = element.getAttribute("name");
			if (name == null) {
				throw new InvalidConfigurationElementException(
						"expected \"name\" attribute in \"menu\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");															
			}			
		}
		String mnemonic = element.getAttribute("mnemonic");
		// Both "" and "Fi" are rejected; only a single character is accepted.
		if (mnemonic != null 
				&& mnemonic.length() != 1) {
			throw new InvalidConfigurationElementException(
					"expected character value for \"mnemonic\" attribute in \"menu\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");																
		}					
		String contextId = element.getAttribute("context");
		// An absent context is allowed, but a present empty string is rejected.
		if (contextId != null
				&& contextId.length() == 0) {
			throw new InvalidConfigurationElementException(
					"expected value for \"context\" attribute in \"menu\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");		
		}			
	}

	/**
	 * Unlike menu, slot and separator, a menuItem is not required to have an id.
	 */
	private void validateMenuItemElement(IConfigurationElement element) throws InvalidConfigurationElementException {
		String action = element.getAttribute("action");
		if (action == null) {
			throw new InvalidConfigurationElementException(
					"expected \"action\" attribute in \"menuItem\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");												
		}
		String path = element.getAttribute("path");
		if (path == null) {
			throw new InvalidConfigurationElementException(
					"expected \"path\" attribute in \"menuItem\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");																
		}
		String contextId = element.getAttribute("context");
		if (contextId != null
				&& contextId.length() == 0) {
			throw new InvalidConfigurationElementException(
					"expected value for \"context\" attribute in \"menuItem\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");		
		}	
	}
	
	private void validateSlotElement(IConfigurationElement element) throws InvalidConfigurationElementException {
		String id = element.getAttribute("id");
		if (id == null) {
			throw new InvalidConfigurationElementException(
					"expected \"id\" attribute in \"slot\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");																
		}
		String path = element.getAttribute("path");
		if (path == null) {
			throw new InvalidConfigurationElementException(
					"expected \"path\" attribute in \"slot\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");																			
		}
		String contextId = element.getAttribute("context");
		if (contextId != null
				&& contextId.length() == 0) {
			throw new InvalidConfigurationElementException(
					"expected value for \"context\" attribute in \"slot\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");		
		}	
	}
	
	private void validateSeparatorElement(IConfigurationElement element) throws InvalidConfigurationElementException {
		String id = element.getAttribute("id");
		if (id == null) {
			throw new InvalidConfigurationElementException(
					"expected \"id\" attribute in \"separator\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");																
		}
		String path = element.getAttribute("path");
		if (path == null) {
			throw new InvalidConfigurationElementException(
					"expected \"path\" attribute in \"separator\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");																			
		}
		String contextId = element.getAttribute("context");
		if (contextId != null
				&& contextId.length() == 0) {
			throw new InvalidConfigurationElementException(
					"expected value for \"context\" attribute in \"separator\" configuration element for extension point \"gov.va.med.hds.cd.prism.mainMenu\"");		
		}	
	}

}
