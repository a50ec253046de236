/*
 * Combines a user query list and a predefined query list, each an AbstractQueryList, behind one
 * collection. Inner listeners relay each list change as a collection event whose ID tells which
 * list changed and whether an item was added. Query bodies are loaded lazily through IQueryDAO
 * into the list items, and saves and deletes go through the same DAO. The list DAOs found in
 * setRuntime refresh both lists. setQueryDAO and setRuntime need to be called before getQuery,
 * saveQuery, removeUserItem, reloadChangedQuery or refresh reach their DAOs.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IPredefinedQueryListDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.IUserQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.event.EventListenerList;

public class CombinedQueryCollection implements ICombinedQueryCollection {

    private IQueryList userQueries = new AbstractQueryList();
    private IQueryList predefQueries = new AbstractQueryList();
    private IUserQueryListDAO userListDAO;
    private IPredefinedQueryListDAO predefListDAO;
    private IQueryDAO queryDAO;
    private EventListenerList listenerList = new EventListenerList();
    
    private IQueryListListener userListListener = new IQueryListListener() {
        @Override
        public void listChanged(IQueryListEvent event) {
            fireUserItemsUpdate(event);
        }
    };
    
    private IQueryListListener predefListListener = new IQueryListListener() {
        @Override
        public void listChanged(IQueryListEvent event) {
            firePredefItemsUpdate(event);
        }
    };
    
    /**
     * Hooks both inner lists in the constructor, so every change to either list from then on is
     * relayed to collection listeners.
     */
    public CombinedQueryCollection() {
        userQueries.addListener(userListListener);
        predefQueries.addListener(predefListListener);
    }
    
    protected void firePredefItemsUpdate(IQueryListEvent event) {
        
        // No collection event is built while nobody listens.
        if (listenerList.getListenerCount() > 0) {
            IQueryCollectionEvent e = new QueryCollectionEvent(this);
            // A list event ID of 1, which AbstractQueryList fires on add, or 3 maps to collection
            // ID 3. Anything else, such as the 2 fired on removal, maps to 4. For example,
            // removing a predefined item yields 4. Only the ID is passed on; the list event's
            // start and end indices are dropped.
            if (event.getEventID() == 1 ||
                event.getEventID() == 3) {
                    e.setEventID(3);    
            } 
            else e.setEventID(4);
                
            fireChangeEvent(e);
        }
    }
    
    protected void fireUserItemsUpdate(IQueryListEvent event) {
        
        if (listenerList.getListenerCount() > 0) {
            IQueryCollectionEvent e = new QueryCollectionEvent(this);
            // Same mapping as for predefined items, but it yields 1 or 2, so listeners can tell
            // which list changed.
            if (event.getEventID() == 1 ||
                event.getEventID() == 3) {
                    e.setEventID(1);    
            } 
            else e.setEventID(2);
                
            fireChangeEvent(e);
        }
    }

    private void fireChangeEvent(IQueryCollectionEvent event) {
        
        if (listenerList.getListenerCount() > 0) {
            IQueryCollectionListener[] listeners = (IQueryCollectionListener[])
                (IQueryCollectionListener[]) listenerList.getListeners(IQueryCollectionListener.class);
            for (int i = 0; i < listeners.length; i++) {   
                listeners[i].collectionChanged(event);
            }    
        }
    }// fireChangeEvent
    
    public void addChangeListener(IQueryCollectionListener l) {
        listenerList.add(IQueryCollectionListener.class, l);    
    }
    
    /**
     * Checks the PredefinedQueries first, then the UserQueries, for a query
     * with this display name (ignoring case).
     * @return true if a query with the specified display name was found.
     */
    @Override
    public boolean containsDisplayName(String displayName) {
        // The predefined list is searched first, but a match in either list is enough. Names are
        // compared ignoring case, as in AbstractQueryList.indexOf(String).
        if (predefQueries.indexOf(displayName) > -1) return true;
        if (userQueries.indexOf(displayName) > -1) return true;
        return false;
    }
    
    public ISoftListItem getUserQueryItem(int index) {
        return this.userQueries.getItemAt(index);
    }
    
    public ISoftListItem getPredefinedQueryItem(int index) {
        return this.predefQueries.getItemAt(index);
    }
    
    public boolean isPredefinedItem(ISoftListItem item) {
        // Membership is decided by equality of list items, not by query ID.
        return predefQueries.indexOf(item) > -1;
    }
    
    public boolean isUserQuery(ISoftListItem item) {
        return userQueries.indexOf(item) > -1;
    }
    
    @Override
    public void reloadChangedQuery(ISoftListItem item)
        throws QueryCollectionException {
        
        // Items with the null or unsaved ID, or with no query loaded, are left untouched.
        if (item.getID().equals(QueryID.nullID)) return;
        if (item.getID().equals(QueryID.unsavedID)) return;
        if (item.getItem() == null) return;
        
        IQuery query = (IQuery) item.getItem();
        // Reloads only a query that is not mid-change and reports being changed. loadQuery then
        // replaces the item's query object with a freshly fetched one.
        if (!query.isChanging() && query.isQueryChanged()) {
            try {
                loadQuery(item);
            } 
            catch (QueryDAOException e) {
                // The DAO's message is dropped; only the query's display name is reported.
                throw new QueryCollectionException(
                        "Error reloading " + query.getDisplayName());
            }         
        }      
    }
    
    public void removeChangeListener(IQueryCollectionListener l) {
        listenerList.remove(IQueryCollectionListener.class, l);    
    }
    
    public void removeUserItem(ISoftListItem item) throws QueryCollectionException {
        try {
            // don't even bother trying to delete from the
            // database the query if its id is invalid or unsaved
            // or nullID( meaning not saved).
            IQueryID queryID = (IQueryID) item.getID();
            // A query with a valid ID is deleted from the database before it leaves the list. If
            // the delete throws, the list is unchanged, and any exception is wrapped.
            if (QueryID.isValid(queryID)) {
                queryDAO.delete(queryID);
            }
            userQueries.removeElement(item);
        } 
        catch (Exception e) {
            throw new QueryCollectionException(
                    "Error removing query:" + item.getDisplayName());
        }    
    }

    /**
     * Looks up the predefined and user query list DAOs from the
     * DAO registry if they are not yet set.
     */
    @Override
    public void setRuntime(IRuntimeContext runtime)
        throws QueryCollectionException {
        // DAOs are looked up only while at least one is missing. If the second lookup fails, the
        // first stays set and the next call retries both.
        if ((predefListDAO == null) || (userListDAO == null)) {

            try {
                IDaoRegistry daoRegistry = (IDaoRegistry) runtime
                        .getPluginInstance("gov.va.med.hds.cd.daoregistry");
                predefListDAO = (IPredefinedQueryListDAO) daoRegistry
                        .getDAO(IPredefinedQueryListDAO.class.getName());
                userListDAO = (IUserQueryListDAO) daoRegistry
                        .getDAO(IUserQueryListDAO.class.getName());
            } catch (Exception e) {
                throw new QueryCollectionException("Error in setRuntime");
            }
        }

    }

    public int getSize() {
        // Counts both lists together; an item present in both is counted twice.
        return userQueries.getSize() + predefQueries.getSize();
    }
    
    public int getUserDefinedQuerySize() {
        return userQueries.getSize();
    }
    
    public int getPredefinedQuerySize() {
        return predefQueries.getSize();
    }
    
    @Override
    public void setQueryDAO(IQueryDAO queryDAO) {
        this.queryDAO = queryDAO;    
    }
    
    private void loadQuery(ISoftListItem item) throws QueryDAOException {
        if (QueryID.isValid((IQueryID) item.getID())) {
            // The query is fetched by ID and display name and initialised before it is attached to
            // the item.
            IQuery query = queryDAO.getAsync(
                    (IQueryID) item.getID(), item.getDisplayName());
            query.init();
            item.setItem(query);
        } else {
            // An invalid ID raises QueryDAOException, which getQuery and reloadChangedQuery wrap
            // as QueryCollectionException.
            throw new QueryDAOException(
                    "Error: requesting null query ID from the database.");
        }
    
    }
    
    @Override
    public boolean isQueryItem(Object item) {
        // Returns false for objects that are not list items rather than throwing.
        return (item instanceof ISoftListItem &&
                (predefQueries.indexOf((ISoftListItem)item) > -1 ||
                 userQueries.indexOf((ISoftListItem)item) > -1));
    }
    
    /**
     * Gets the query associated with the item in the collection. If the item has a
     * valid query ID and its query is not loaded yet, the query is loaded from the
     * QueryDAO first.
     * @param item The ISoftListItem that is associated with a query in the collecton.
     * @throws QueryCollectionException If the item is not an ISoftListItem or there
     * is an error loading the query.
     */
    @Override
    public IQuery getQuery(Object item) throws QueryCollectionException {
        
        if (!(item instanceof ISoftListItem)) 
            throw new QueryCollectionException("Invalid item used to try to get a query.");
        
        ISoftListItem listItem = (ISoftListItem) item;
        // Loads only when the ID is valid and nothing is loaded yet. Otherwise whatever the item
        // holds is returned, which is null for an item without a valid ID and no query.
        if (QueryID.isValid((IQueryID) listItem.getID()) &&
            listItem.getItem() == null)
        {
            try {
                loadQuery(listItem);
            } 
            catch (QueryDAOException e) {
                throw new QueryCollectionException();
            }
        }
        
        return (IQuery) listItem.getItem();
    }

    @Override
    public void saveQuery(IQuery query) throws QueryCollectionException {
        
        // Saves a query whose ID is not valid, or a changed query held in the user list. For
        // example, a changed predefined query with a valid ID fails both tests and is not saved.
        // Saving never adds the query to a list.
        if (!QueryID.isValid(query.getQueryID()) || (
            (userQueries.indexOf(query) > -1) && query.isQueryChanged()))
        {
            try {
                queryDAO.save(query);
            } 
            catch (QueryDAOException e) {
                throw new QueryCollectionException("Error in saveQuery:" + query.getDisplayName());
            }
        }
        
    }
    
    /**
     * Refreshes the query lists through their DAOs.
     */
    @Override
    public void refresh() throws QueryCollectionException {
        try {
            // The user list is refreshed first; if that throws, the predefined list is not
            // refreshed.
            userListDAO.refresh(userQueries);
            predefListDAO.refresh(predefQueries);
        }
        catch (Exception e) {
            throw new QueryCollectionException("Error in refresh.");
        }   
    }

    @Override
    public void addQueryWithoutSave(IQuery query) throws QueryCollectionException {
        try {
            // The inner list rejects an item equal to one already held, and that
            // QueryListException is rewrapped here.
            userQueries.addElement(query);    
        } 
        catch (QueryListException e) {
            throw new QueryCollectionException("Error adding without save:" + query.getDisplayName());
        }
 
    }
    
    @Override
    public boolean isPredefinedQuery(IQuery query) {
        return predefQueries.indexOf(query) > -1;
    }

    @Override
    public void removeUserQuery(IQuery query) throws QueryCollectionException {
        // Finds the user item by the query's ID and hands it to removeUserItem, which also deletes
        // a query with a valid ID from the database. A query that is not in the user list is
        // ignored.
        int index = userQueries.indexOf(query);
        if (index > -1) {
            ISoftListItem item = userQueries.getItemAt(index);
            this.removeUserItem(item);   
        }   
    }
    
}// CombinedQueryCollection
