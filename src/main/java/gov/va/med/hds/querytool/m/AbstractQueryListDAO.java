package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.dao.IQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An Abstract Query List DAO implementation intended to make available
 * commonly used attributes and methods to it's descendants.
 */
public abstract class AbstractQueryListDAO extends AbstractMDAO 
											implements IQueryListDAO {
    /**
     * The {@value gov.va.med.hds.querytool.IQueryList} to place Queries in, when
     * retrieved.
     */
    private IQueryList queryList;    
    /**
     * The call to query for available queries.
     */
    private final static String RPTLST_RPC_KEY = "ORRHCR RPTLST";
    /**
     * The Separator used in the list.
     */
    protected final char SEPARATOR = '^';
    
    /**
     * Retrieves the query list from the remote data store. 
     */
    protected void getQueryList() throws QueryDAOException
    {        
        // A refresh with a null list still gets a new AbstractQueryList, so processData has a list
        // to write into.
        if (queryList == null)
            queryList = new AbstractQueryList();
        
        try {
            // Results arrive through the listener, which hands the text to processData. Failures
            // on either path are only logged, so nothing reaches the caller as a
            // QueryDAOException.
            mumps.callRPC(RPTLST_RPC_KEY, new IMumpsListener() {
            	
            	public void CallSucceeded( ICallRequest request, String resultText )
            	{
                    processData( resultText );
            	}
            	
            	public void CallFailed(ICallRequest request, MumpsException e) {
            		logError("M call queue error on calling RPC " +
                			RPTLST_RPC_KEY +
                			":" +
                			e.getMessage());
            	}
            });
        } catch (Exception cae) {
            logError("M call queue error on RPC " +
                                RPTLST_RPC_KEY +
                                ":" +
                                cae.getMessage());
        }
    }
    /**
     * Puts extracted data into the {@value #queryList}.
     * 
     * @param buf The data as a line list.
     */
    protected abstract void processData(String buf);
	
    /**
     * Removes {@value gov.va.med.hds.querytool.IQuery}(s) from
     * {@value queryList} that aren't found in queryMap.
     * 
     * @param queryMap The queries that were found.
     */
    protected void removeUnfoundQueries(Map queryMap) 
    {
        // Works on a copy so the query list is not changed while it is scanned. Items still
        // present in queryMap, and items whose ID is not valid, are dropped from the copy;
        // whatever remains is removed from the list.
        List removeList = new ArrayList();
        ListUtil.copy(queryList.getAsList(), removeList);
        // The index advances only when nothing was removed, because remove(i) shifts the next item
        // into slot i.
        for (int i = 0; i < removeList.size();) 
        {
        	ISoftListItem item = (ISoftListItem) removeList.get(i);
            if (queryMap.containsKey(item.getID().toString())) 
                removeList.remove(i);
            else if (!QueryID.isValid((IQueryID) item.getID()))
                removeList.remove(i);
            else
                i++;
        }    	
        for (Iterator j = removeList.iterator(); j.hasNext();) {
        	ISoftListItem sl = (ISoftListItem) j.next();
            try {
            	// A failed removal is logged and the loop goes on with the remaining items.
            	queryList.removeElement(sl);
            } catch (QueryListException qe) {
                logError("Could not remove item from a query list:" + sl.toString());
            }
        }        
    }
    /**
     * Adds {@value gov.va.med.hds.querytool.IQuery}(s) to
     * {@value queryList}.
     * 
     * @param queryMap The queries that were found.
     */
    protected void addUnfoundQueries(Map queryMap) 
    {
        // IDs already in the list are removed from the caller's queryMap, so afterwards queryMap
        // holds only the new IDs.
        for (int i = 0; i < queryList.getSize(); i++) {
       		ISoftListItem sl = queryList.getItemAt(i);
        	if (queryMap.containsKey(sl.getID().toString()))
        		queryMap.remove(sl.getID().toString());   
        }
        
    	Iterator i = queryMap.keySet().iterator();
    	String key;
    	while (i.hasNext()) {
    		key = (String) i.next();
    		try {
    			// Each remaining key becomes a new QueryID, with the map value as its display
    			// name. A failure skips only that key.
    			queryList.addElement(new QueryID(key), (String) queryMap.get(key));
    		} catch (QueryListException qe) {
                logError("Error creating new query list item:" + key); 
    		}
    	}    	
    }
    /**
     * Update names of queries that didn't change ID.
     * 
     * @param queryMap The queries that were found.
     */
    protected void updateQueries(Map queryMap) 
    {
		String string = null;
		for (int i = 0; i < queryList.getSize(); i++) {
			ISoftListItem sl = queryList.getItemAt(i);
			// Only IDs present in queryMap are touched, and a name is set only when it differs.
			if ((string = (String) queryMap.get(sl.getID().toString())) != null) {
				if (!string.equals(sl.getDisplayName()))
					sl.setDisplayName(string);
			}
		}
    }
    /**
     * Log an error in the logger.
     * 
     * @param msg The error message.
     */
    protected void logError(String msg)
    {
		final ILogger logger = runtime.getLogger(getClass());
		logger.error(msg);
    }

    /**
     * Signal a refresh of the query list tree.
     */
    public void refresh(final IQueryList aQueryList) throws QueryDAOException
    {
        // The given list replaces the current one before reloading, so the results land in
        // aQueryList.
        queryList = aQueryList;
    	getQueryList();
    }
}
