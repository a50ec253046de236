package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.ui.IResultsTable;

import javax.swing.text.Document;

/**
 * Abstract Query State.
 * <p>
 *  This is the absract implementation of the query state model.
 *  It holds the common functionality of the individual states.
 *
 */
public abstract class AbstractQueryState implements IQueryToolState {

    /**
     * Set only through setRuntime. It stays null when the no-argument constructor is used and
     * setRuntime is never called.
     */
    protected IRuntimeContext runtime;

    /**
     * Taken for getClass(), so log entries carry the concrete state class name.
     */
    protected ILogger logger;

    /**
     * Plain holders: nothing checks them, and setting message or error leaves the other as it was.
     */
    protected String message;
    protected Throwable error;
    /**
     * Only stored here; subclasses such as SelectAndEdit override the setter to react to a change.
     */
    protected IQuery currentQuery;

    /**
     * Constructor.
     */
    public AbstractQueryState() {
        // Leaves runtime and logger null; code that logs needs setRuntime to have been called
        // first.
        super();
    }

    /**
     * Constructor.
     * 
     * @param runtime
     */
    public AbstractQueryState(IRuntimeContext runtime) {
        super();
        setRuntime(runtime);
    }

    /**
     * Sets the runtime context which gives access to the configuration 
     * for this plug-in.
     * <p>
     *  The logger is also taken from the runtime context.
     *  
     * @param runtime - the runtime context which gives access to the plug-in 
     * configuration framework
     */
    public void setRuntime(IRuntimeContext runtime) {
        this.runtime = runtime;
        // With a null runtime, runtime is set to null first and this line then throws
        // NullPointerException, leaving the old logger in place.
        this.logger = runtime.getLogger(getClass());
    }

    /**
     * Sets the exception.
     * <p>
     * @param exception
     * 
     * @see IQueryToolState#setException(java.lang.Throwable)
     */
    public void setException(Throwable exception) {
        this.error = exception;
    }

    /**
     * Returns the exception.
     * 
     * @see gov.va.med.hds.querytool.IQueryToolState#getException()
     */
    public Throwable getException() {
        return error;
    }

    /**
     * Sets the message.
     * 
     * @param message
     * @see IQueryToolState#setMessage(java.lang.String)
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the message.
     * 
     * @return the message.
     * 
     * @see gov.va.med.hds.querytool.IQueryToolState#getMessage()
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the current query model.
     * 
     * @param query - the current query model.
     * @see IQueryToolState#setCurrentQuery(IQuery)
     */
    public void setCurrentQuery(IQuery query) {
        this.currentQuery = query;
    }

    // ================================================================
    // methods expected to be implemented in concrete sub-classes, but 
    // not required

    /**
     * not used, override to implement.
     * @return the query dao data accessor.
     */
    public IQueryDAO getQueryDAO() {
        // Defaults for every model accessor: getters return null and setters discard their value.
        // A state that does not override a pair silently loses whatever is set on it, so callers
        // must handle null.
        return null;
    }

    /**
     * not used, override to implement.
     * @param queryDAO - the query dao.
     * @see IQueryToolState#setQueryDAO(IQueryDAO)
     */
    public void setQueryDAO(IQueryDAO queryDAO) {
    }

    /**
     * not used, override to implement.
     * @return the query results.
     */
    public IResultsTable getResults() {
        return null;
    }

    /**
     * not used, override to implement.
     * @param runQuery - the run query model.
     * @see IQueryToolState#setRunModel(IRunQuery)
     */
    public void setRunModel(IRunQuery runQuery) {};

    /**
     * not used, override to implement.
     * @return the run query model.
     * @see IQueryToolState#getRunModel()
     */
    public IRunQuery getRunModel() {
        return null;
    }

    /**
     * not used, override to implement.
     * @return the sensitive message document.
     */
    public Document getSensitiveMessage() {
        return null;
    }

    /**
     * not used, override to implement.
     * @return the sensitive patient list.
     */
    public ISensitiveList getSensitivePatientList() {
        return null;
    }

    /**
     * not used, override to implement.
     * @return the combined query collection.
     * @see IQueryToolState#getQueryCollection()
     */
    public ICombinedQueryCollection getQueryCollection() {
        return null;
    }

    /**
     * not used, override to implement.
     * @see IQueryToolState#reset()
     */
    public void reset() {}

    /**
     * not used, override to implement.
     * @param queryCollection - the combined query collection.
     * @see IQueryToolState#setQueryCollection(gov.va.med.hds.querytool.ICombinedQueryCollection)
     */
    public void setQueryCollection(ICombinedQueryCollection queryCollection) {}

    /**
     * not used, override to implement.
     * @param resultsTable - the query results.
     * @see IQueryToolState#setResultsTable(IResultsTable)
     */
    public void setResultsTable(IResultsTable resultsTable) {}

    /**
     * not used, override to implement.
     * @param message - the document model holding a sensitive patient message.
     */
    public void setSensitiveMessage(Document message) {}

    /**
     * not used, override to implement.
     * @param sensitiveList - the sensitive patients encountered for this query run.
     */
    public void setSensitivePatientList(ISensitiveList sensitiveList) {}

    /**
     * not used, override to implement.
     * @param availableColumnList - the list of available columns.
     * @see IQueryToolState#setAvailableColumnList(gov.va.med.hds.querytool.IAvailableColumnsList)
     */
    public void setAvailableColumnList(IAvailableColumnsList availableColumnList) {}


    /**
     * not used, override to implement.
     * @return the available columns list.
     * @see IQueryToolState#getAvailableColumnList()
     */
    public IAvailableColumnsList getAvailableColumnList() {
        return null;
    }
}
