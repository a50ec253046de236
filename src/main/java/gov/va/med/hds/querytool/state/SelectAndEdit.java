package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.CombinedQueryCollection;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.dao.IQueryDAO;

/**
 * State where saved query are selected for running or editing.
 * 
 *
 */
public class SelectAndEdit extends AbstractQueryState implements IQueryToolState {

    /**
     * Created lazily by reset, so it is null until reset has run at least once.
     */
    protected ICombinedQueryCollection queryCollection;
    protected IQueryDAO queryDAO;
    private IAvailableColumnsList availableColumns;
    /**
     * Constructor.
     * 
     */
    public SelectAndEdit() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param runtime
     */
    public SelectAndEdit(IRuntimeContext runtime) {
        super(runtime);
    }

    /**
     * Returns the query DAO.
     * @return the query dao.
     * @see AbstractQueryState#getQueryDAO()
     */
    public IQueryDAO getQueryDAO() {
        return queryDAO;
    }

    /**
     * Sets the query DAO.
     * @param queryDAO - the query dao.
     * @see IQueryToolState#setQueryDAO(IQueryDAO)
     */
    public void setQueryDAO(IQueryDAO queryDAO) {
        this.queryDAO = queryDAO;
    }
    
    /**
     * Used to reset to the starting state conditions.
     * <p>
     *  For this sate, that means that the query collection is refreshed.
     * 
     * @see AbstractQueryState#reset()
     */
    public void reset() {
        super.reset();

        // The collection is built only once; later resets just refresh it. The DAO is handed over
        // here only, so setQueryDAO after the first reset does not reach the collection.
        if (queryCollection == null) {
            queryCollection = new CombinedQueryCollection();
            try {
                queryCollection.setRuntime(runtime);
            } catch (QueryCollectionException e) {
                // A setRuntime failure is logged, and setup continues with the DAO and the
                // refresh.
                logger.error("Error setting up query collection.", e);
            }
            queryCollection.setQueryDAO(queryDAO);
        }

        try {
            // Runs on every reset, including the first. Errors are logged and not thrown, so the
            // collection may keep older contents.
            queryCollection.refresh();

        } catch (QueryCollectionException e) {
            logger.error("Error refreshing query collection.", e);
        }
    }
    
    /**
     * Returns the combined query collection.
     * 
     * @return the combined query collection.
     * @see IQueryToolState#getQueryCollection()
     */
    public ICombinedQueryCollection getQueryCollection() {
        return queryCollection;
    }
    
    
    /**
     * Returns the available columns list model.
     * 
     * @return the available columns list model.
     * @see IQueryToolState#getAvailableColumnList()
     */
    public IAvailableColumnsList getAvailableColumnList(){
        return availableColumns;
    }
    
    /**
     * Sets the available columns list model.
     * <p>
     *  Whenever a new query is selected, the available column list needs to be 
     *  updated.  It is unregistered from the current query and registered with the
     *  new query.  This guarantees the correct model is used for availability algorithms.
     * 
     * @param availableColumnList - the available columns list model.
     * @see IQueryToolState#setAvailableColumnList(IAvailableColumnsList)
     */
    public void setAvailableColumnList(IAvailableColumnsList availableColumnList){
        // The previous list is detached only when the new value is null. A list replaced by
        // another list keeps its model.
        if (availableColumns != null && availableColumnList == null) {
            availableColumns.setModel(null);
        }
        
        availableColumns = availableColumnList;
        
        if (availableColumnList != null) {
            // The new list is bound to the current query, which may still be null.
            availableColumnList.setModel(currentQuery);
        }
        
    }

    /**
     * Sets the currently selected query.
     * <p>
     *  Used by various state objects to know which query to operate on.
     *  When a new current query is set, the available columns list minion
     *  (if there is one registered) needs to have its model updated.
     * 
     * @param query - the query being manipulated.
     * @see IQueryToolState#setCurrentQuery(IQuery)
     */
    public void setCurrentQuery(IQuery query) {
        // Stored first, so the state and the list's model agree once this returns.
        super.setCurrentQuery(query);
        
        if (availableColumns != null) {
            availableColumns.setModel(query);
        }
    }
}
