package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;

/**
 * Main running state for a Query completely defined.
 * 
 *
 */
public class QueryExecuteMain extends AbstractQueryState implements IQueryToolState {

    /**
     * Null until setRunModel is called. QueryExecuteSensitive inherits this field and both
     * accessors.
     */
    private IRunQuery runQuery;
    

    /**
     * Constructor.
     *
     */
    public QueryExecuteMain() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param runtime
     */
    public QueryExecuteMain(IRuntimeContext runtime) {
        super(runtime);
    }


    /**
     * Returns the run query model.
     * @return the run query model.
     * @see IQueryToolState#getRunModel()
     */
    public IRunQuery getRunModel() {
        return runQuery;
    }

    /**
     * Sets the run query model.
     * @param runQuery - the run query model.
     * @see IQueryToolState#setRunModel(IRunQuery)
     */
    public void setRunModel(IRunQuery runQuery) {
        this.runQuery = runQuery;
    }
}
