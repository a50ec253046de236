package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.ITeamRefDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * An implementation of the ReferenceDAOFactory that provides
 * the team data for the Query component's controls.
 * 
 */
public class TeamRefFactory implements IReferenceDAOFactory {

    /**
     * Retrieves a TeamRefDAO from the daoRegistry.
     * 
     * @param runtimeContext runtime context (not used).
     * @param daoRegistry from which to create the DAO.
     * @exception QueryDAOException with cause when exception occurs.
     * @return  INameValuePairDAO
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {

	// The DAO comes solely from the registry, keyed by the fully qualified name of ITeamRefDAO.
	try {
	    ITeamRefDAO teamRefDAO = (ITeamRefDAO)
		daoRegistry.getDAO(ITeamRefDAO.class.getName());
	    // A null from the registry is returned unchanged.
	    return teamRefDAO;
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);	    
	}
    }
}
