package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ui.IResultsTable;

/**
 * Completed query results state. 
 * <p>
 *  Holds the query results model and the run query model.
 * 
 */
public class ViewCompleteState extends AbstractQueryState implements IQueryToolState {

    /**
     * Both fields are null until their setters are called, and no other state object shares them.
     */
    private IResultsTable resultsTable;
    private IRunQuery runQuery;

    /**
     * Constructor.
     * 
     */
    public ViewCompleteState() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param runtime
     */
    public ViewCompleteState(IRuntimeContext runtime) {
        super(runtime);
    }

    /**
     * Returns the query results model.
     * 
     * @return the query results model.
     * @see IQueryToolState#getResults()
     */
    public IResultsTable getResults() {
        // Returns only what setResultsTable stored; nothing is loaded or computed here.
        return resultsTable;
    }

    /**
     * Returns the run query model.
     * 
     * @return the run query model.
     * @see IQueryToolState#getRunModel()
     */
    public IRunQuery getRunModel() {
        return runQuery;
    }

    /**
     * Sets the run query model.
     * 
     * @param runQuery - the run query model.
     * @see IQueryToolState#setRunModel(IRunQuery)
     */
    public void setRunModel(IRunQuery runQuery) {
        this.runQuery = runQuery;

    }

    /**
     * Sets the query results model.
     * 
     * @param resultsTable - the query results model.
     * @see IQueryToolState#setResultsTable(IResultsTable)
     */
    public void setResultsTable(IResultsTable resultsTable) {
        this.resultsTable = resultsTable;
    }


}
