package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;

/**
 * Running state for a query encountering sensitive patient records.
 * 
 *
 */
public class QueryExecuteSensitive extends QueryExecuteMain implements IQueryToolState {


    /**
     * Constructor.
     *
     */
    public QueryExecuteSensitive() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param runtime
     */
    public QueryExecuteSensitive(IRuntimeContext runtime) {
        // Adds no state of its own; it differs from QueryExecuteMain only by its type and its key
        // in StateFactory.
        super(runtime);
    }

}
