package gov.va.med.hds.dashboard.items;

import java.util.Iterator;

/**
 * A toolbar's set of entries. They can be looked up by toolbar id, by sequence number or by item
 * type, and each lookup returns null when nothing matches.
 */
public interface IDashboardDefinition
{
    /**
     * Get applicable toolbar ID.
     * 
     * @return toolbar ID string.
     */
    public String getID();
    
    /**
     * Returns the dashboard definition associated with the toolbar id.
     * 
     * @param id the toolbar id.
     * @return the corresponding dashboard definition, or null if not 
     * found.
     */
    public IDashboardEntry getDefinition(String id);
    
    /**
     * Returns the dashboard definition associated with the 
     * sequence number.
     * 
     * @param sequence sequence number of toolbar ID to return.
     * @return the corresponding dashboard definition, or null if not 
     * found.
     */
    public IDashboardEntry getDefinition(int sequence);
    
    /**
     * Returns the dashboard definition associated with the item type 
     * argument.
     * 
     * @param itemType the item type to search.
     * @return the corresponding dashboard definition, or null if not 
     * found.
     */
    public IDashboardEntry getDefinitionByType(String itemType);

    /**
     * Walks the same entries that size() counts.
     */
    public Iterator iterator();
    
    /** 
     * The number of DashboardDefinitions.
     */
    public int size();
}
