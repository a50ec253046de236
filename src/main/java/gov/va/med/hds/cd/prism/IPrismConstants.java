/*
 * Holds the shared string keys for the desktop's name, its extension points, the element and
 * attribute names read from configuration, its theme names and its default perspective id. Each
 * field is a compile-time constant, so classes that implement this interface, as PrismUtilities
 * does, can use the names unqualified. Each unique extension point id is built from the plugin id
 * and a short id, so changing either one changes the unique id.
 */
package gov.va.med.hds.cd.prism;

/**
 *  Stores constant values used by the application.
 */
public interface IPrismConstants
{
	/**
	 * The name of the desktop.
	 */
	public static final String DESKTOP_NAME = "HealtheVet Desktop";
	/**
	 * Plugin and extension point ids.
	 */
	public static final String PLUGIN_ID = "gov.va.med.hds.cd.prism";
	/**
	 * These short ids are not used alone for lookup here; each one is joined to PLUGIN_ID below to
	 * form its unique id.
	 */
	public static final String ACTION_EXTENSION_POINT_ID = "action";
	public static final String MAIN_MENU_EXTENSION_POINT_ID = "mainMenu";
	public static final String PERSPECTIVE_EXTENSION_POINT_ID = "perspective";
	public static final String VISUAL_COMPONENT_EXTENSION_POINT_ID = "visualComponent";
	public static final String PLAF_PROVIDER_EXTENSION_POINT_ID = "api.plafProvider";
	/**
	 * The left operand is a String, so the char '.' is appended as text rather than added as a
	 * number, giving "gov.va.med.hds.cd.prism.action".
	 */
	public static final String UNIQUE_ACTION_EXTENSION_POINT_ID = PLUGIN_ID
																	+ '.'
																	+ ACTION_EXTENSION_POINT_ID;
	public static final String UNIQUE_MENU_EXTENSION_POINT_ID = PLUGIN_ID + '.'
																+ MAIN_MENU_EXTENSION_POINT_ID;
	public static final String UNIQUE_PERSPECTIVE_EXTENSION_POINT_ID = PLUGIN_ID
																		+ '.'
																		+ PERSPECTIVE_EXTENSION_POINT_ID;
	public static final String UNIQUE_VISUAL_COMPONENT_EXTENSION_POINT_ID = PLUGIN_ID
																			+ '.'
																			+ VISUAL_COMPONENT_EXTENSION_POINT_ID;
	/**
	 * A short id that already contains a dot is joined the same way, giving
	 * "gov.va.med.hds.cd.prism.api.plafProvider".
	 */
	public static final String UNIQUE_PLAF_PROVIDER_EXTENSION_POINT_ID = PLUGIN_ID
																			+ '.'
																			+ PLAF_PROVIDER_EXTENSION_POINT_ID;
	/**
	 * Configuration element and attribute names.
	 */
	public static final String ACTION_CONFIGURATION_ELEMENT = "action";
	public static final String RETARGETABLE_ACTION_CONFIGURATION_ELEMENT = "retargetable-action";
	public static final String ID_ATTRIBUTE = "id";
	public static final String CLASS_ATTRIBUTE = "class";
	public static final String PROPERTY_CONFIGURATION_ELEMENT = "property";
	public static final String VALUE_ATTRIBUTE = "value";
	public static final String MENU_CONFIGURATION_ELEMENT = "menu";
	public static final String MENU_ITEM_CONFIGURATION_ELEMENT = "menuItem";
	public static final String SLOT_CONFIGURATION_ELEMENT = "slot";
	public static final String SEPARATOR_CONFIGURATION_ELEMENT = "separator";
	public static final String NAME_ATTRIBUTE = "name";
	public static final String PATH_ATTRIBUTE = "path";
	public static final String ACTION_ATTRIBUTE = "action";
	public static final String MNEMONIC_ATTRIBUTE = "mnemonic";
	public static final String CONTEXT_ATTRIBUTE = "context";
	public static final String PERSPECTIVE_CONFIGURATION_ELEMENT = "perspective";
	public static final String FLEX_ATTRIBUTE = "flex";
	public static final String HEIGHT_ATTRIBUTE = "height";
	public static final String MIN_HEIGHT_ATTRIBUTE = "minHeight";
	public static final String MAX_HEIGHT_ATTRIBUTE = "maxHeight";
	public static final String WIDTH_ATTRIBUTE = "width";
	public static final String MIN_WIDTH_ATTRIBUTE = "minWidth";
	public static final String MAX_WIDTH_ATTRIBUTE = "maxWidth";
	public static final String BOX_CONFIGURATION_ELEMENT = "box";
	public static final String HORIZONTAL_BOX_CONFIGURATION_ELEMENT = "hbox";
	public static final String VERTICAL_BOX_CONFIGURATION_ELEMENT = "vbox";
	public static final String ORIENTATION_ATTRIBUTE = "orientation";
	public static final String COMPONENT_CONFIGURATION_ELEMENT = "component";
	public static final String SOURCE_CONFIGURATION_ELEMENT = "source";
	public static final String LISTENER_CONFIGURATION_ELEMENT = "listener";
	public static final String EVENT_ATTRIBUTE = "event";
	public static final String SCOPE_ATTRIBUTE = "scope";
	public static final String RETARGET_CONFIGURATION_ELEMENT = "retarget";
	/**
	 * FROM_ATTRIBUTE holds "action", the same value as ACTION_ATTRIBUTE and
	 * ACTION_CONFIGURATION_ELEMENT, so a lookup by any of these names reads the same key.
	 */
	public static final String FROM_ATTRIBUTE = "action";
	public static final String TO_ATTRIBUTE = "to";
	public static final String SPACER_CONFIGURATION_ELEMENT = "spacer";
	public static final String SPLITTER_CONFIGURATION_ELEMENT = "splitter";
	/*
	 * Tab box layout
	 */
	public static final String TABBOX_CONFIGURATION_ELEMENT = "tabbox";
	public static final String TABS_CONFIGURATION_ELEMENT = "tabs";
	public static final String TAB_CONFIGURATION_ELEMENT = "tab";
	public static final String TABPANELS_CONFIGURATION_ELEMENT = "tabpanels";
	public static final String TABPANEL_CONFIGURATION_ELEMENT = "tabpanel";
	public static final String LABEL_ATTRIBUTE = "label";
	/**
	 * Theme names.
	 */
	public static final String DESKTOP_THEME = "Desktop Theme";
	public static final String HEALTHEVET_DESKTOP_THEME = "HealtheVet Desktop Theme";
	public static final String CURRENT_WINDOWS_THEME = "Current Windows Theme";
	/**
	 * Perspective ids.
	 */
	public static final String DEFAULT_PERSPECTIVE = "Default Perspective";
}
