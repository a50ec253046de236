/*
 * Keeps queries that need saving as keys in queryMap, so they stay strongly reachable. A query is
 * held while it has a null or unsaved query ID or reports changes. changeListener re-checks the
 * query on each of its property changes, dropping it once saved and holding it again when edited.
 */
package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

/**
 * The HardReferenceManager keeps hard references to queries
 * that are unsaved or changed.
 *
 */
public class HardReferenceManager implements IHardReferenceManager{

    private Map queryMap;
    
	public HardReferenceManager()
    {
        super();
        queryMap = new HashMap();
    }

    private PropertyChangeListener changeListener = new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent e) {
            evaluateQuery((IQuery)e.getSource());
        }
    };
    
	/**
	 * @see IHardReferenceManager#addItem(Object)
	 */
	public void addItem(Object item) throws HardReferenceManagerException {
        validateObject(item);
        
        // A query already held keeps its existing listener, so nothing more is done.
        if (queryMap.containsKey(item))
        {
            return;
        }
        
        // Even a query that is not held here still gets changeListener, so a later edit can bring
        // it in. Removing the listener before adding it keeps a query passed more than once from
        // holding it twice.
        evaluateQuery((IQuery)item);
        
        ((IQuery)item).removePropertyChangeListener(changeListener);
        ((IQuery)item).addPropertyChangeListener(changeListener);
	}

	/**
	 * @see IHardReferenceManager#removeItem(Object)
	 */
	public void removeItem(Object item) throws HardReferenceManagerException {
	    validateObject(item);
	    
	    queryMap.remove(item);
        
        ((IQuery)item).removePropertyChangeListener(changeListener);

	}
    
    private void validateObject(Object item) throws HardReferenceManagerException
    {
        if (!(item instanceof IQuery))
        {
            throw new HardReferenceManagerException("Invalid object in parameter list.");
        }
    }
    
    private void evaluateQuery(IQuery query)
    {
        if( query.isNullQueryID() || query.isUnsavedQueryID() || query.isQueryChanged() )
        {
            // The map's values are unused; only the keys matter.
            queryMap.put(query, null);
        }
        else
        {
            queryMap.remove(query);
        }
    }

}
