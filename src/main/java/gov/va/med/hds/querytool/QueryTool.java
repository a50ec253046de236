/*
 * Coordinates the query tool plugin. Startup builds the action map, data access object, query
 * collection, state table and authorization map, then enters the "state.selectAndEdit" state and
 * hooks desktop closing. Every state switch goes through dispatchStateEvent, which copies the
 * tool's shared data (current query, message, exception, collection, DAO, run model, results
 * table, column list) into the incoming state and then notifies state listeners. dispatchEvent
 * maps an event ID to an optional state switch before notifying tool listeners, and the run
 * listener turns run outcomes into named actions. Most getters read through the current state, so
 * startup must run first.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.actions.QueryToolActionFactory;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.StateFactory;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Action;
import javax.swing.event.EventListenerList;

public class QueryTool implements IQueryTool {
    
    private IRuntimeContext runtime;
    private ILogger logger;
    private IPluginDescriptor plugin;
    private EventListenerList eventListeners = new EventListenerList();
    private ITypeFactory typeFactory = new TypeFactory();
    /**
     * Defaults to Integer.MAX_VALUE, so no real row cap applies unless it is changed;
     * setupRunModel passes it to each new run model, and the over-limit message quotes it.
     */
    private int maxRows = Integer.MAX_VALUE;
    /**
     * Filled by startup; registerAction and getQueryAction dereference it, so both need startup to
     * have run.
     */
    private Map actionMap;
    
    /**
     * Replaced only by dispatchStateEvent; getMessage, getError, getRunModel, getResultsModel,
     * getQueryCollection and getAvailableColumnsModel all delegate to it.
     */
    private IQueryToolState currentState;
    
    // an instance of the Run module of this Query Tool
    private IRunQuery runQuery;
    
    // the current query object 
    private IQuery currentQuery;
    
    // a combined collection of saved concise/aggregate queries and old query history (full)
    private ICombinedQueryCollection queryCollection;
    
    // data access object for queries
    private IQueryDAO queryDAO;
    // map of query tool states
    private Map states;
    // map of events to state names (<String> eventID to <IQueryToolState>stateName)
    private Map eventToStateMap;

    // for reading and writing authorized actions
    private Map authorizedActionsMap;

    // available display fields 
    private IAvailableColumnsList availableColumnList = new AvailableColumnsList();

    // the desktop and the close hook that startup registers on it; shutdown removes the hook
    private IDesktop desktop;
    private IDesktopListener desktopListener;

    // Listening mechanism for listening for when a query is changed
    private PropertyChangeListener queryListener = new PropertyChangeListener() {
        // Re-dispatching the same state copies the shared data into it again, resets it and
        // notifies state listeners with the same object as both old and new state.
        public void propertyChange(PropertyChangeEvent evt) {
            // simply notify listeners of the change at the moment
            dispatchStateEvent(currentState);
        }
    };

    // for listening to the run model
    private IRunListener runListener = new IRunListener() {
        
        // Maps each run outcome to a named action; IDs other than 2 through 5 are ignored. Each
        // lookup needs its key registered in actionMap, because the result is used without a null
        // check.
        public void runEventRaised(IRunEvent event) {
            IQueryAction action;
            switch (event.getEventID()) {
                case 3: {
                    // With the default maxRows the message ends "lines (2147483647).".
                    setMessage("Report was stopped because it exceeded the " +
                                   "maximum number of report lines (" + Integer.toString(maxRows)
                                   + ").");
                    action = (IQueryAction) getQueryAction("run.complete.message");
                    action.actionPerformed(
                        new QueryActionEvent(this, 21));
                    break;
                }
                
                case 2: {
                    action = (IQueryAction) getQueryAction("run.complete.nonsensitive");
                    action.actionPerformed(new QueryActionEvent(QueryTool.this, 23));
                    break;
                }
                
                case 4: {
                    setMessage("There was a report execution error.\nSee the log for details.");
                    // save the exception
                    currentState.setException(runQuery.getException());
                    action = (IQueryAction) getQueryAction("run.complete.error");
                    action.actionPerformed(
                        new QueryActionEvent(this, 22));
                    break;
                }
                
                case 5: {
                    // A row count below 1, e.g. 0, takes the message path and breaks out before
                    // "run.complete" is fired.
                    if (runQuery.getRowCount() < 1) {
                        setMessage("The report had no results.");
                        action = (IQueryAction) getQueryAction("run.complete.message");
                        action.actionPerformed(
                            new QueryActionEvent(this, 21));
                        break;
                    }
                    action = (IQueryAction) getQueryAction("run.complete");
                    action.actionPerformed(
                        new QueryActionEvent(QueryTool.this, 20));
                    break;
                }
            }
        }
    };
    
    /** Default constructor */
    public QueryTool() {
    }

    /**
     * Start the plugin
     * @param runtime 
     * @param plugin 
     * @throws Exception 
     * 
     */
    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
        // The runtime is stored first because the logger, type factory, DAO lookup, collection and
        // states all read it.
        this.runtime = runtime;
        this.plugin = plugin;
        this.logger = runtime.getLogger(getClass());
        
        // build the set of actions
        actionMap = QueryToolActionFactory.buildActionSet(this, logger);

        // set up the type factory
        typeFactory.setRuntime(runtime);
        
        // get the query data access object for later use
        getQueryDAO();

        // setupQueryCollection reads the queryDAO field directly rather than calling getQueryDAO,
        // so the lookup above must come first or the collection would get a null DAO.
        setupQueryCollection();

        availableColumnList.setRuntime(runtime);

        states = StateFactory.getStates(runtime);
        eventToStateMap = EventToStateFactory.getEventsToStatesMap();
        
        // The states must be loaded and the DAO and collection already set, because this dispatch
        // copies them into the initial state.
        dispatchStateEvent(getState("state.selectAndEdit"));
        
        // Loaded after the first dispatch; until then isActionAuthorized treats every action as
        // allowed.
        authorizedActionsMap = QueryToolActionFactory.getAuthorizedActions(runtime);

        // The desktop is optional: if the plugin lookup fails, the failure is logged at info
        // level, desktop stays null and shutdown skips removing the listener.
        try {
            desktop = (IDesktop)runtime.getPluginInstance("gov.va.med.hds.cd.prism");
            desktopListener = new IDesktopListener() {
                public void desktopOpening(DesktopEvent e) {
                    //nothing to do here
                }

                public void desktopClosed(DesktopEvent e) {
                    //nothing to do here
                }

                // Clears the run model's executed query when the desktop closes; it never throws
                // the veto exception, so closing is not blocked.
                public void desktopClosing(DesktopEvent e)
                         throws DesktopCloseVetoException {
                    clearExecutedQuery();
                }
            };
            desktop.addDesktopListener(desktopListener);
        } catch (Exception e) {
            logger.info("Could not get an instance of Prism.Desktop.", e);
        }
    }

    /**
     * Creates the collection only on the first call, then refreshes it on every call. A setRuntime
     * failure is logged and setup still goes on to set the DAO and refresh.
     */
    private void setupQueryCollection() {
        if (queryCollection == null) {
            queryCollection = new CombinedQueryCollection();
            try {
                queryCollection.setRuntime(runtime);
            } catch (QueryCollectionException e) {
                logger.error("Error initializing the query collection.", e);
            }
            queryCollection.setQueryDAO(queryDAO);
        }
        // load in (or reload) existing queries
        try {
            queryCollection.refresh();
        } catch (QueryCollectionException e) {
            logger.error("Error refreshing the query collection.", e);
        }
    }

    /** Shutdown the plugin */
    public void shutdown() throws Exception {
        // Removes the listener that startup added; if the desktop lookup failed there is nothing
        // to remove.
        if (desktop != null) {
            desktop.removeDesktopListener(desktopListener);
        }
    }

    public IQuery getCurrentQuery() {
        return currentQuery;
    }

    /**
     * Set the current query
     * @param currentQuery 
     */
    public void setCurrentQuery(IQuery currentQuery) {
        // The property listener moves only when a different query object is set, so setting the
        // same query twice does not register it twice; the state update and event 3 happen either
        // way.
        if (this.currentQuery != currentQuery) {
            if (this.currentQuery != null) {
                this.currentQuery.removePropertyChangeListener(queryListener);
            }
            this.currentQuery = currentQuery;
            if (currentQuery != null) {
                currentQuery.addPropertyChangeListener(queryListener);
            }
        }

        if (currentState != null) {
            currentState.setCurrentQuery(currentQuery);
        }
        // Event 3 goes through dispatchEvent, so the event-to-state map may switch states before
        // tool listeners hear of the new query.
        dispatchEvent(new QueryToolEvent(this, 3, currentQuery));
    }

    /**
     * Returns the collection held by the current state, which dispatchStateEvent sets to this
     * tool's queryCollection.
     */
    public ICombinedQueryCollection getQueryCollection() {
        return currentState.getQueryCollection();
    }

    public void addQueryToolListener(IQueryToolListener listener) {
        eventListeners.add(IQueryToolListener.class, listener);
    }

    public void removeQueryToolListener(IQueryToolListener listener) {
        eventListeners.remove(IQueryToolListener.class, listener);
    }

    /**
     * The event ID becomes a string key for eventToStateMap, e.g. ID 3 looks up "3". The state
     * switch runs before tool listeners are called, so they already see the new state.
     */
    public void dispatchEvent(IQueryToolEvent e) {

        // determine if the state needs to change according to the mapping
        IQueryToolState posibleNewState = 
            getState(eventToStateMap.get(Integer.toString(e.getEventID())));
        
        // if the state needs to change, change it
        if (posibleNewState != null) {
            dispatchStateEvent(posibleNewState);
        }
        
        // getListeners returns a fresh array, so a listener added or removed during notification
        // does not disturb this pass.
        if (eventListeners.getListenerCount(IQueryToolListener.class) > 0) {
            IQueryToolListener[] listeners = (IQueryToolListener[]) 
                eventListeners.getListeners(IQueryToolListener.class);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].actionOccured(e);
            }
        }
    }

    /**
     * @see gov.va.med.hds.querytool.IQueryTool#getRunModel()
     */
    public IRunQuery getRunModel() {
        return currentState.getRunModel();
    }

    public String getMessage() {
        return currentState.getMessage();
    }

    public Throwable getError() {
        return currentState.getException();
    }

    public void registerAction(Object actionKey, IQueryAction action) {
        actionMap.put(actionKey, action);
    }

    public Action getQueryAction(Object actionKey) {
        return (Action)actionMap.get(actionKey);
    }

    /**
     * @see gov.va.med.hds.querytool.IQueryTool#getNewQuery(String)
     */
    public IQuery getNewQuery(String displayName) {
        // Returns null with a message set when no DAO is available or the DAO throws; in the
        // second case the exception is stored on the current state too.
        String text = "Error getting a new query.";
        IQuery newQuery;

        if (getQueryDAO() != null) {
            try {
                newQuery = getQueryDAO().getNew(displayName);
                // wait for the new query to be fully initialized
                while (newQuery.isChanging()) {};
                // Reached only after the loop above has polled isChanging on the calling thread
                // until it returned false, so callers get a fully built query.
                return newQuery;
            } catch (QueryDAOException e) {
                setException(e);
            }
        }
        // save the message
        setMessage(text);
        return null;
    }

    /** 
     * Set the current status exception
     * @param exception
     */
    private void setException(Throwable exception) {
        currentState.setException(exception);
    }


    /**
     * Looks the DAO up lazily through the DAO registry and caches it; a failed lookup is logged
     * and returns null, and because the field stays null the next call tries again.
     */
    private IQueryDAO getQueryDAO() {
        if (queryDAO == null) {
            try {
                // get the data access object
                IDaoRegistry reg = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
                queryDAO = (IQueryDAO)reg.getDAO(IQueryDAO.class.getName());
            } catch (Exception e) {
                logger.error("Error setting up the query data access object.", e);
            }
        }
        return queryDAO;
    }

    public ITypeFactory getTypeFactory() {
        return typeFactory;
    }

    /**
     * @see gov.va.med.hds.querytool.IQueryTool#getResultsModel()
     */
    public IResultsTable getResultsModel() {
        return currentState.getResults();
    }

    public void addStateListener(IStateListener listener) {
        eventListeners.add(IStateListener.class, listener);
    }

    public void removeStateListener(IStateListener listener) {
        eventListeners.remove(IStateListener.class, listener);
    }

    /**
     * Detaches the listener from any previous run model so its events no longer trigger actions,
     * then builds a new one bound to the current query and maxRows; set the current query before
     * calling this.
     */
    public void setupRunModel() {
        if (runQuery != null) {
            runQuery.removeRunListener(runListener);
        }
        
        // create the new object
        runQuery = new RunQuery();
        // add a listener for changes in the query activity (status)
        runQuery.addRunListener(runListener);

        runQuery.setRuntime(runtime);
        runQuery.setQuery(getCurrentQuery());
        runQuery.setMaxRows(maxRows);
        
        if (currentState != null) {
            currentState.setRunModel(runQuery);
        }
    }

    /**
     * Rejects a name already in the collection and sets a message; an accepted name clears any
     * earlier message. With no collection yet, every name passes.
     */
    public boolean isValidQueryName(String string) {
        if (queryCollection != null) {
            if (queryCollection.containsDisplayName(string)) {
                setMessage("Query name is already a defined query; query not created.");
                return false;
            }
        }
        // clear unrelated messages, if any
        setMessage(null);
        return true;
    }

    /**
     * @param string
     */
    public void setMessage(String string) {
        // Before startup sets a state, messages are dropped.
        if (currentState != null) {
            currentState.setMessage(string);
        }
    }

    /**
     * @param state 
     * 
     */
    public void dispatchStateEvent(IQueryToolState state) {
        // Message and exception are the only values taken from the outgoing state; everything else
        // comes from this tool's fields. On the first call oldState is null, so both start null
        // and listeners receive a null old state.
        IQueryToolState oldState = currentState;
        String message = null;
        Throwable exception = null;
        // remember some values
        if (oldState != null) {
            message = oldState.getMessage();
            exception = oldState.getException();
        }
        currentState = state;
        
        // update the new state with the most current non-state-specific data
        currentState.setCurrentQuery(currentQuery);
        currentState.setException(exception);
        currentState.setMessage(message);
        currentState.setQueryCollection(queryCollection);
        currentState.setQueryDAO(queryDAO);
        currentState.setRunModel(runQuery);
        currentState.setResultsTable(resultsTable);
        currentState.setAvailableColumnList(availableColumnList);

        // Reset runs last, once every shared value is in place on the new state.
        currentState.reset();
        
        if (eventListeners.getListenerCount(IStateListener.class) > 0) {
            IStateEvent event = new StateEvent(this, oldState, currentState);
            IStateListener[] listeners = 
               (IStateListener[])eventListeners.getListeners(IStateListener.class);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].stateChanged(event);
            }
        }
    }

    /**
     * @param stateKey 
     */
    public IQueryToolState getState(Object stateKey) {
        return (IQueryToolState)states.get(stateKey);
    }

    /**
     * Actions default to allowed: with no map, or no entry for the key, the answer is true. An
     * entry must be a Boolean, e.g. Boolean.FALSE gives false.
     */
    public boolean isActionAuthorized(Object actionKey) {
        if ((authorizedActionsMap == null) || 
            (authorizedActionsMap.get(actionKey) == null)) {
            return true;
        } else {
            return ((Boolean)authorizedActionsMap.get(actionKey)).booleanValue();
        }
    }

    
    // data model for the results table
    private IResultsTable resultsTable;

    /**
     * Needs setupRunModel to have run, since the new table takes its data source and row count
     * from runQuery, with a 300-row buffer. The old table first drops its query and DAO
     * references. If construction throws, the field stays null, that null is pushed into the state
     * and false is returned.
     */
    public boolean setupResultsTable() {
        if (resultsTable != null) {
            // clear references for garbage collection
            resultsTable.clearModels();
            resultsTable = null;
        }
        try {
            resultsTable = new ResultsTable(currentQuery, 
                    runQuery.getCompleteQueryDataDAO(), 
                    runQuery.getRowCount(), 
                    300);
            resultsTable.setRuntime(runtime);
            // data model setup passed
        } catch (QueryDAOException e) {
            logger.error("Error creating the results table.", e);
        }

        if (currentState != null) {
            currentState.setResultsTable(resultsTable);
        }
        
        return (resultsTable != null);
    }

    /**
     * Accepts 2 to 80 characters inclusive: null or "A" fails as too short, an 80-character name
     * passes and an 81-character one fails, each failure setting a message.
     */
    public boolean isNameCorrectLength(String name) {
        if ((name == null) || (name.length() < 2)) {
            setMessage("Query name was too short; please enter a name longer than 1 character.");
            return false;
        }
        if (name.length() > 80) {
            setMessage("Query name was too long; please enter a name shorter than 81 characters.");
            return false;
        }
        return true;
    }

    /**
     * Called from the desktop closing hook; does nothing if no run model has been set up yet.
     */
    private void clearExecutedQuery() {
        if (runQuery != null) {
            runQuery.clear();
        }
    }

    public IAvailableColumnsList getAvailableColumnsModel() {
        return currentState.getAvailableColumnList();
    }
    
}
