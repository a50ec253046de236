package gov.va.med.hds.dashboard.items;

import java.util.Iterator;

/**
 * Registry of item types and dashboard definitions read from this plugin's extension points.
 */
public interface IDashboardItemTypes
{
    /**
     * Both extension point ids below are built from this value, so renaming it moves both of them.
     */
    public static final String PLUGIN_ID = "gov.va.med.hds.dashboard.items";
    
    /**
     * Dashboard item extension attribute constants. 
     * 
     * id the item's unique id string.
     * name the item type, as displayed on 
     *  dashboard, in reports.
     * itemType the item type, as displayed on 
     *  dashboard, in reports.
     * itemClass the fully qualified class name
     *  that implements the dashboard item.
     * itemURL the URL to the web page
     *  implementation of the item's UI.
     * itemDAO the fully qualified class name
     *  that implements the dashboard item's data
     *  access support.
     * signature flag indicating if the item requires 
     *  a signature.
     * shortId the short label that can be displayed 
     *  on the item's icon.
     */

    public static final String DASH_ITEM_ATTR_ID         = "id";
    public static final String DASH_ITEM_ATTR_NAME        = "name";
    /**
     * Full id of the item type extension point: "gov.va.med.hds.dashboard.items.itemType".
     */
    public static final String DASH_ITEM_EXTENSION    = PLUGIN_ID + ".itemType";
    public static final String DASH_ITEM_ATTR_ITEM_TYPE    = "itemType";
    public static final String DASH_ITEM_ATTR_CLASS    = "itemClass";
    public static final String DASH_ITEM_ATTR_URL        = "itemURL";
    public static final String DASH_ITEM_ATTR_DAO        = "itemDAO";
    public static final String DASH_ITEM_ATTR_SHORT_ID    = "shortId";
    /**
     * The attribute itself is named "signature", while the constant says signable.
     */
    public static final String DASH_ITEM_ATTR_SIGNABLE    = "signature";
    public static final String DASH_ITEM_ATTR_PERMISSIONS = "permissions";
    
    /**
     * Full id of the definition extension point: "gov.va.med.hds.dashboard.items.definition".
     */
    public static final String DASH_DEFINITION_EXTENSION = PLUGIN_ID + ".definition";

    public static final String DASH_ITEM_ATTR_LABEL = "label"; 
    public static final String DASH_ITEM_ATTR_SEQ     = "sequence"; 

    /**
     * Returns iterator of entries from ItemType extension point.
     * 
     * @return List of entries associated with dashboard item types.
     */
    public Iterator itemIterator();
    
    /**
     * Returns iterator of entries from Definition extension point.
     * 
     * @return List of entries associated with dashboard definitions.
     */
    public Iterator dashboardIterator();
    
    /**
     * Get a definition associated with the toolbar id;
     * 
     * @return definition entry represented with DTO.
     */
    public IDashboardDefinition getDashboardDefinition(String toolbarId);
    
    /**
     * Finds one item type entry by its type string.
     */
    public IItemEntry getItemType(String itemType);
    
    /**
     * Number of dashboard definitions.
     */
    public int dashboardDefinitionSize();
    
    /**
     * Number of item type definitions.
     */
    public int itemTypeSize();
}
