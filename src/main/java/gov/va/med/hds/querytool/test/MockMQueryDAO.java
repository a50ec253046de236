package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IDataNeededListener;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ConstraintDAOException;
import gov.va.med.hds.querytool.dao.IConstraintDAO;
import gov.va.med.hds.querytool.dao.IDisplayFieldListDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.mumps.NameValuePair;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Mockup MUMPS implementation of IQueryDAO. Hydrates queries from
 * the canned broker results provided by MockSharedBroker.
 *
 * @see gov.va.med.hds.querytool.test.MockSharedBroker
 */
public class MockMQueryDAO
    implements IQueryDAO {

	/**
	 * Types of calls made in response to events.
	 */
	private final int QUERY_CALL = 0;
	/**
	 * Selects which request reportCallSucceeded dispatches again after stashing; only QUERY_CALL
	 * is passed in this class.
	 */
	private final int PARM_CALL = 1;
	private final int DISP_CALL = 2;

    /* Injected context. */
    private IDaoRegistry daoRegistry;
    private IRuntimeContext runtime;

    /* Queue of shared query object identities. */
    private Map queryObjectQueue = new HashMap();

    /* Sub-objects. */
    private IDisplayFieldListDAO displayFieldListDAO;
    private IConstraintDAO constraintDAO;

	/**
	 * Listens to the query object's data requests
     */
    private IDataNeededListener dataNeededListener = new IDataNeededListener() {
		// One listener instance is shared, so clearQuery can remove the same object setQuery
		// added.
		public void actionPerformed(ActionEvent e) {
			fireDataRequest(e);
		}
	};

	/**
	 * Maps to store response data.
	 */
	private Map queryLines = new HashMap();
	/**
	 * These maps are keyed by query ID string and filled together by reportCallSucceeded;
	 * fireQueryDataRequest removes all three when it uses them.
	 */
	private Map parmLines = new HashMap();
	private Map dispLines = new HashMap();

    /**
     * Returns the registered query for the ID, or creates and registers
     * a new one with the given display name. Its data is requested
     * when the query needs it.
     *
     * @param queryID the ID associated with the query.
     * @param displayText the display name of the query.
     * @return the query object.
     */
    public IQuery getAsync(IQueryID queryID, String displayText) {
        // Attempt to find a registered instance in the hash map.
        IQuery q = null;
        // A registered query is returned as is, so displayText is ignored for an ID already seen.
        if ((q = (IQuery) queryObjectQueue.get(queryID)) != null) {
            return q;
        }
        
        // Not found so create/register/return a new query.
        q = new Query(queryID, null);
        q.setDisplayName(displayText);
        
        // Nothing to hydrate since only the query id exists.
        q.setChanged(false);

        // Registration is required for hydrate, which throws for queries absent from this map.
        queryObjectQueue.put(queryID, q);
        setQuery(q);
        return q;
    }


    /**
     * Returns the registered query for the ID, or builds one from the
     * broker results at once. Returns null if no query is found.
     */
    public IQuery getSync(IQueryID queryID) throws QueryDAOException {
        // Attempt to find a registered instance in the hash map.
        IQuery q = null;
        if ((q = (IQuery) queryObjectQueue.get(queryID)) != null) {
            return q;
        }

        // get report query contents from the broker
        String [] results = MockSharedBroker.getQuery(queryID);
        
        // results[1] is read below, so null or a single line leaves q null and getSync returns
        // null.
        if (results != null && results.length >1) {
            q = new Query(queryID, null);

            // the second line holds the display name
            NameValuePair reportLine1 = new NameValuePair (results[1]);
            q.setDisplayName(reportLine1.getRight());

            // the first line holds the name
            NameValuePair reportLine2 = new NameValuePair (results[0]);
            q.setName(reportLine2.getRight());

            // populate fields with the rest of the query content
            hydrateFull(q, results);

            // now the whole query object is in memory
            queryObjectQueue.put(queryID, q);
            setQuery(q);

            q.init();
        }

        return q;
    }


    /**
     * Creates a new, empty query.
     * @param runtime IRuntimeContext
     * @return the new query
     */
    public IQuery createNew(IRuntimeContext runtime) {
        // Not added to queryObjectQueue, so hydrate throws for it unless its ID counts as null.
        IQuery query = new Query(QueryID.nullID, null);
        setQuery(query);
        return query;
    }

    public IQuery getNew(String displayText) {
        return null;
    }
    
    /**
     * Hydrates a query registered with this DAO from the broker's
     * report definition.
     *
     * @param query
     * @param runtime
     * @return true if the query was hydrated
     * @throws QueryDAOException if the query is null or unregistered, or the call fails
     */
    public boolean hydrate(IQuery query, IRuntimeContext runtime)
      throws QueryDAOException {
        boolean result = false;
        
        /* Prevalidation */
        if (query == null) {
        	// Checked first because every later step dereferences query.
        	throw new QueryDAOException("MQueryDAO: Input query is null.");
        }
        
        // Do not hydrate a null query.
        if (query.isNullQueryID()) {
            // A null-ID query returns false without any broker call.
            return result;
        }
        
        // queryObjectQueue must contain the query to continue.
        if (queryObjectQueue.containsValue(query) == false) {
        	// containsValue scans all registered queries and compares with equals.
        	throw new QueryDAOException("MQueryDAO: Query created outside of the data store.");
        }
        
        /* Call broker for query data. */
        String brokerResult = null;
        
		try {
			// The canned broker lines, joined as the broker returns them. Any exception, such as
			// the null lines of an unknown ID, is wrapped as QueryDAOException.
			String [] lines = MockSharedBroker.getQuery(query.getQueryID());
			brokerResult = "";
			for (int i = 0; i < lines.length; i++)
				brokerResult += lines[i] + "\n";
		}
		catch (Exception e) {
			throw new QueryDAOException(e);
		}
        // split drops trailing empty strings, so a result of only newlines yields an empty array
        // and hydrate returns false.
        String [] resultList = brokerResult.split("\n");
        
		/* Populate fields with the rest of the query data. */
        if (resultList.length > 0) {
            // Only the name is set here; unlike getSync, the display name is left unchanged.
            NameValuePair line1 = new NameValuePair(resultList[0]);
            query.setName(line1.getRight());
       
        	/* Continue populating fields. */
        	hydrateFull(query, resultList);
            result = true;
        }
        return result;
    }

    public void save(IQuery query) {
    }

    public boolean delete(IQuery query) {
        return false;
    }

    /**
     * Looks up the sub-DAOs if they are missing and marks the query
     * as unchanged.
     * @param q IQuery
     * @throws QueryDAOException
     */
    private void hydrateFull(IQuery q, String[] inputStrings)
        throws QueryDAOException {
    	
        // Sub-DAOs are looked up again only when one is missing, normally after
        // setInitializationData failed part way.
        if (constraintDAO == null
            || displayFieldListDAO == null) {
            try {
            IDaoRegistry daoRegistry =
                (IDaoRegistry) runtime.getPluginInstance(
                    "gov.va.med.hds.cd.daoregistry");
            IDataAccessObject dao =
                daoRegistry.getDAO(IConstraintDAO.class.getName());
            constraintDAO = (IConstraintDAO)dao;
            dao = daoRegistry.getDAO(IDisplayFieldListDAO.class.getName());
            displayFieldListDAO = (IDisplayFieldListDAO)dao;
            } catch (Exception e) {
            	throw new QueryDAOException(e);            
            }
        }

        /* Results on or changed after this statement are cleaned */
        q.setChanged(false);
    }

	public void setInitializationData(
	  IRuntimeContext runtime,
	  IConfigurationElement config,
	  String propertyName,
	  Object data)
	  throws Exception {
	    
        // runtime is stored before the lookups, so hydrateFull can retry them even if these fail.
        this.runtime = runtime;
        
		try {
	        daoRegistry = (IDaoRegistry) runtime.getPluginInstance(
		          "gov.va.med.hds.cd.daoregistry");
 		    constraintDAO = (IConstraintDAO) daoRegistry.getDAO(
 					IConstraintDAO.class.getName());
 		    displayFieldListDAO = (IDisplayFieldListDAO) daoRegistry.getDAO(
 					IDisplayFieldListDAO.class.getName());
		} catch (Exception e) {
			throw e;
		}
    }
	
	public void clearQuery(IQuery query) {
	    // Removes the shared listener; a query never passed to setQuery is unaffected.
	    query.removeDataNeededListener(dataNeededListener);
    }
    
    public void setQuery(IQuery query) {
        // Registers listener on query object for data request events.
	    query.addDataNeededListener(dataNeededListener); 
    }


    // ---------------------- Data Broker event handling -------------------

	/**
	 * Handles a query data request. If result lines are stashed for the
	 * query, fills in its names, constraints and display fields; otherwise
	 * gets the lines from the broker and stashes them first.
	 *
	 * @param event the query's data request.
	 */
	private synchronized void fireQueryDataRequest(ActionEvent event) {
	    // The event source must be an IQuery, otherwise this cast throws ClassCastException.
	    IQuery q = (IQuery) event.getSource();
	    String key = null;
	    if (QueryID.isValid(q.getQueryID()) == false) {
	    	// An invalid ID falls back to the canned entry "22"; the same fallback is applied to
	    	// the broker lookup below.
	    	key = "22";
	    } else {
		    key = q.getQueryID().toString();
	    }

		// All three stashes must be present; the first request fetches and stashes, then
		// reportCallSucceeded calls back here and takes this branch.
		if (queryLines.containsKey(key) && 
			parmLines.containsKey(key) &&
			dispLines.containsKey(key)) {
			q.setChanging(true);
			String[] lines = null;

			// remove consumes the stash, so the next request for this key fetches from the broker
			// again.
			lines =	(String[]) queryLines.remove(key);
			// qList keeps broker order, so lines[0] must be the "Name=" line and lines[1] the
			// display line. substring(5) drops "Name=", e.g. "Name=RPT X" gives "RPT X";
			// substring(12) drops the first 12 characters.
			q.setDisplayName(lines[1].substring(12));
			q.setName(lines[0].substring(5));

			lines =	(String[]) parmLines.remove(key);
			try {
				constraintDAO.get(q, lines);
			} catch (ConstraintDAOException e) {
				// actionPerformed cannot throw checked exceptions, so they are rethrown unchecked.
				throw new RuntimeException(e);
			}

			lines =	(String[]) dispLines.remove(key);
			try {
				displayFieldListDAO.get(q, lines);
			} catch (QueryDAOException e) {
				throw new RuntimeException(e);
			}

			q.setChanging(false);
						
		} else {
			IQueryID id = q.getQueryID();
			if (QueryID.isValid(q.getQueryID()) == false) {
				id = new QueryID("22");
			}
   			String[] results = MockSharedBroker.getQuery(id);
            if (results == null) {
                // callFailed always throws, so an unknown ID ends the request with a
                // RuntimeException.
                callFailed(null, new CallQueueException(
                   "Query ID not found."));
            } else {
				// Passes the same key that was checked above, so the re-dispatch finds all three
				// stashes.
				reportCallSucceeded(QUERY_CALL, key, event, null, results);
   			}
		}
	}

	/**
	 * Splits the results into query, parameter and display lines, stashes
	 * them under the key and dispatches the request of the given type again.
	 *
	 * @param callType type of the call that succeeded.
	 * @param key key under which the lines are stashed.
	 * @param event the original data request.
	 * @param request original request with query attributes.
	 * @param results result lines of the call.
	 */
	private synchronized void reportCallSucceeded(
		int callType, String key, 
		ActionEvent event,
		ICallRequest request, 
		String[] results) {

		List parmList = new LinkedList();
		List qList = new LinkedList();
		List dispList = new LinkedList();

		/* Post process the results.
		   Keep result strings separated.
		*/
		for (int i = 0; i < results.length; i++) {
			// Prefixes are tested in order: "Name=" and "Displ" go to query lines, "Colum" goes to
			// display lines, and everything else, blank lines included, goes to parameters.
			if (results[i].startsWith("Name=")) {
				qList.add(results[i]);
			} else if (results[i].startsWith("Displ")) {
				qList.add(results[i]);
			} else if (results[i].startsWith("Colum")) {
				dispList.add(results[i]);
			} else {
				parmList.add(results[i]);
			}
		}

		/* Stash the result. */		
		queryLines.put(key, (String[]) qList.toArray(new String[0]));
		parmLines.put(key, parmList.toArray(new String[0]));
		dispLines.put(key, dispList.toArray(new String[0]));
		
		// There is no default case, so an unknown call type only stashes the lines.
		switch (callType) {
			case QUERY_CALL:
				// Re-entering a synchronized method on the same thread is allowed, so this nested
				// call does not block.
				fireQueryDataRequest(event);
				break;
			case PARM_CALL:
				try {
					fireParmDataRequest(event);
				} catch (ConstraintDAOException ex) {
					throw new RuntimeException(ex);
				}
				break;
			case DISP_CALL:
				fireDispDataRequest(event);
				break;
		}
	}

	/**
	 * Reports that a call has failed.
	 *
	 * @param request attributes of the call when it failed.
	 * @param exception cause of the failure.
	 */
	private void callFailed(
		ICallRequest request,
		CallQueueException exception) {
			// Always throws, so callers never continue after a failure.
			throw new RuntimeException(exception);
	}


	/**
	 * Parameter data requests are not supported by this mock.
	 *
	 * @param e event from the parm object that is needing data.
	 */
	private synchronized void fireParmDataRequest(ActionEvent e)
	throws ConstraintDAOException {
		throw new RuntimeException("Parameter data request should not run.");
	}

	/**
	 * Display data requests are not supported by this mock.
	 *
	 * @param e event from the display object that is needing data.
	 */
	private synchronized void fireDispDataRequest(ActionEvent e) {
		throw new RuntimeException("Display data request should not run.");
	}

	/**
	 * Dispatches data requests by the first dot piece of the action
	 * command: query, parm or disp.
	 *
	 * @param e
	 */
    private synchronized void fireDataRequest(
        ActionEvent e) {
        // Takes the first dot piece, e.g. "query" from a command beginning "query.".
        String object = StringUtil.piece(e.getActionCommand(), '.', 1);
        if (object.equals("query")) {
            fireQueryDataRequest(e);
        } else if (object.equals("parm")) {
        	try {
        		fireParmDataRequest(e);
        	} catch (ConstraintDAOException ex) {
        		throw new RuntimeException("Query constraint data request failure:"+ ex);
        	}
        } else if (object.equals("disp")) {
        	fireDispDataRequest(e);
        } else {
            // Commands with any other first piece are rejected.
            throw new RuntimeException("Data request not registered.");
        }
    }

	public List getDefnStrings(IQuery query) {
		return null;
	}

	/* (non Javadoc)
	 * @see gov.va.med.hds.querytool.dao.IQueryDAO#delete(gov.va.med.hds.querytool.IQueryID)
	 */
	public boolean delete(IQueryID queryID) throws QueryDAOException {
		return false;
	}

	/* (non Javadoc)
	 * @see gov.va.med.hds.querytool.dao.IQueryDAO#getReportStrings(gov.va.med.hds.querytool.IQuery)
	 */
	public List getReportStrings(IQuery query) {
		return null;
	}

	/* (non Javadoc)
	 * @see gov.va.med.hds.querytool.dao.IQueryDAO#saveAs(gov.va.med.hds.querytool.IQuery, java.lang.String)
	 */
	public void saveAs(IQuery currentQuery, String name)
			throws QueryDAOException {
	}
}
