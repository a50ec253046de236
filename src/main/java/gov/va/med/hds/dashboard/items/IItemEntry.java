package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IExecutableExtension;

import java.util.List;

/**
 * One registered item type. getInstance and getItemDAOInstance build implementations and may throw
 * any exception, so callers must handle failure. getItemDAO may return null.
 */
public interface IItemEntry
{
    /**
     * Returns a specific instance of this item entry's implementation class.
     * 
     * @throws Exception
     */
    public IExecutableExtension getInstance() throws Exception;
    
    /**
     * Returns the DAO implementation of the item entry.
     * 
     * @throws Exception
     */
    public IDataAccessObject getItemDAOInstance() throws Exception;

    /**
     * Gets the fully qualified name of the business object.
     * 
     * @return the business object, or null if not available
     */
    public String getItemDAO();
    
    /**
     * Gets name used within UI when referencing the item type.
     * 
     * @return name string.
     */
    public String getName();

    /**
     * Gets id used to uniquely identifying item type.
     * 
     * @return itemType used to identify providers.
     */
    public String getID();
    
    /**
     * Gets short id to display within UI (i.e., on icons).
     * 
     * @return short id of item type. 
     */
    public String getItemShortId();
    
    /**
     * Gets item type.
     * 
     * @return item type.
     */
    public String getItemType();
    
    /**
     * Gets URL used by implementor to access implementation.
     * 
     * @return URL referencing provider's implementation.
     */
    public String getURL();
    
    /**
     * Gets indication that the item requires signature or not.
     * 
     * @return boolean specifying if signature is required or not.
     */
    public boolean requiresSignature();

    /**
     * Gets list of permissions required for this item's activities.
     * 
     * @return List of permission strings for this item's activities. 
     */
    public List getPermissions();
}
