package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Sets up for running a query on the server.
 * <p>
 *  The RPC for setting up the query on the server requires the report strings
 *  of the query definition sent to the call.
 * <p>
 *  Returns a server generated id that is used for calling the iterator RPC.
 * 
 */
public class RunSetupDAO extends AbstractMDAO implements IRunSetupDAO {

    /**
     * RPC that receives the query's report strings and answers with the iterator id used by later
     * calls.
     */
    private static final String REPORT_SETUP= "ORRHCQ SETUP";
    /** Data accessor that builds the report strings of a query. */
    private IQueryDAO queryDAO;
    /** String representation of the iterator call id. */
    private String iterator;

    /**
     * Constructor: sets up a dao for setting up the server for running a query.
     * 
     */
    public RunSetupDAO() {
        super();
    }

    /**
     * Sets the query that will be run.
     * <p>
     *  This method sends the report strings of the query off to the server to be
     *  ready for running. The call returns an iterator id to be used later by other calls.
     * 
     * @param query the query to be run.
     * @throws QueryDAOException when the call for report generation fails.
     * 
     * @see IRunSetupDAO#setQuery(IQuery)
     */
    public void setQuery(IQuery query) throws QueryDAOException {

        // The RPC takes one parameter holding all report strings of the query. queryDAO is
        // assigned only in setInitializationData, so that must run before this method.
        Object[] parms = new Object[1];
        parms[0] = queryDAO.getReportStrings(query);

        try {
            // The reply is kept as the iterator id. A failed call throws before this assignment,
            // so any earlier iterator is left as it was.
            iterator = mumps.callRPC(REPORT_SETUP, parms);
        } catch (Exception e) {
            throw new QueryDAOException("Error saving the query before running.", e);
        }
    }


    /**
     * Returns the Mumps array iterator.
     * 
     * @return a String representation of a MUMPS array iterator.
     * @see IRunSetupDAO#getIterator()
     */
    public Object getIterator() {
        // Null until setQuery has succeeded at least once.
        return iterator;
    }

    /**
     * Sets up the dao used to build the report strings before sending to the server.
     * 
     * @param runtime the runtime context holding the dao registry.
     * @param config the configuration element.
     * @param propertyName - passed on to the superclass.
     * @param data - passed on to the superclass.
     * @throws Exception
     * @see AbstractMDAO#setInitializationData(IRuntimeContext, IConfigurationElement, String, Object)
     */
    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, 
            Object data) throws Exception {
        // The superclass setup runs first. The registry is then found by plug-in id and the query
        // DAO by its interface name; either cast fails if another type comes back.
        super.setInitializationData(runtime, config, propertyName, data);

        IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        queryDAO = (IQueryDAO)daoRegistry.getDAO(IQueryDAO.class.getName());
    }
}
