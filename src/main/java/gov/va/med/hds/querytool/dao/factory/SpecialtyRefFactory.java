package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.ISpecialtyRefDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Implementation of the Reference DAO Factory that
 * returns a SpecialtyRefDAO for the nvp/label/value list component
 * that is meant to present data for the service specialties.
 * 
 */
public class SpecialtyRefFactory implements IReferenceDAOFactory {

    /**
     * Creates a DAO that implements the INameValuePairDAO.
     * 
     * @param daoRegistry factory being used to create the named DAO.
     * @exception QueryDAOException with cause
     * @return  INameValuePairDAO list implementation controls can use the data.
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	
	// The runtime context is not used. The DAO comes solely from the registry, keyed by the fully
	// qualified name of ISpecialtyRefDAO.
	try {
	    ISpecialtyRefDAO specRefDAO =
		(ISpecialtyRefDAO) daoRegistry.getDAO(
			ISpecialtyRefDAO.class.getName());
	    // A null from the registry is returned unchanged.
	    return specRefDAO;
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);
	}
    }
}
