package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.dashboard.items.IDashboardItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Data access for dashboard items, with a local cache. getItems is overloaded on boolean, List and
 * Object. A bare null resolves to the List overload, not the Object one.
 */
public interface IDashboardItemDAO extends IDataAccessObject
{
    /**
     * Shared comparator for sorting item lists newest first. Both arguments must be
     * IDashboardItem, or the casts throw ClassCastException.
     */
    public static Comparator descendingDate = new Comparator()
    {
        /**
         * Compares dashboard items by date, most recent first.
         * 
         * @param obj1 dashboard item 1
         * @param obj2 dashboard item 2
         */
        public int compare(Object obj1, Object obj2)
        {
            Date date1 = ((IDashboardItem) obj1).getDate();
            Date date2 = ((IDashboardItem) obj2).getDate();
            
            // Items with a missing date sort after dated items; two undated items count as equal.
            if (null == date1 || null == date2)
                return (null == date1 ? 1 : 0) - (null == date2 ? 1 : 0);
            // The arguments are reversed to give descending order, so an item dated March sorts
            // before one dated January.
            return date2.compareTo(date1);
        }
    };
    /**
     * Get dashboard items. Items acquired from remote location
     * only if not already loaded.
     * 
     * @return List of dashboard items
     */
    public List getItems(boolean toolbarItem);

    /**
     * Get dashboard items by remote location. Items acquired from remote
     * site regardless of loaded state.
     * 
     * @return List of dashboard items
     */
    public List getItems(List ids);
    
    /**
     * Get an individual dashboard item. 
     * 
     * @param id the item's id.
     * @return the item.
     */
    public Object getItem(Object id);

    /**
     * Gets a tabular listing of items to display in an item table.
     * 
     * @return a list of array of objects specifying the items 
     * in their order to be displayed in a table.
     */
    public List getItems(Object id);

    /**
     * Parses out the DashboardItems contained in the List returned by the Axis method.
     * 
     * @param data Axis object containing the list of dashboard items.
     * @return a List of ItemDTO objects.
     */
    public List parseItems(Object data);

    /**
     * Store multiple dashboard items in the DAO cache.
     * 
     * @param items Dashboard items to store.
     */
    public void putItems(List items);
    
    /**
     * Store a single dashboard item in the cache.
     * 
     * @param item Dashboard item to store.
     */
    public void putItem(Object item);

    /**
     * Delete cached dashboard item.
     * 
     * @param id Dashboard item id.
     */
    public void deleteItem(Object id);
    
    /**
     * Delete multiple dashboard items cached in DAO.
     * 
     * @param ids List of dashboard item ids to delete.
     */
    public void deleteItems(List ids);
    
    /**
     * Returns number of items in DAO.
     */
    public int size();

    /**
     * Update dashboard items
     */
    public void updateItems(boolean toolbarItem);

    /**
     * Updates individual items for this patient.
     * 
     * @param itemList the items to update.
     * @param refreshing boolean indicating if refresh is underway.
     */
    public void updateItems(List itemList, boolean refreshing);
    
}
