package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IConsServRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Builds an object instance that can return consult service reference data.
 * 
 */
public class ConsServRefFactory implements IReferenceDAOFactory {

    /**
     * Creates the reference DAO.
     * 
     * @param daoRegistry from which to create the DAO.
     * @exception QueryDAOException with cause when exception occurs.
     * @return  IReferenceDAO
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	// The lookup key is the fully qualified name of IConsServRefDAO. The runtime context is not
	// used.
	IConsServRefDAO consServRefDAO;
	try {
	    consServRefDAO = (IConsServRefDAO)
		daoRegistry.getDAO(IConsServRefDAO.class.getName());
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);	    
	}
	// A null from the registry is returned as is.
	return consServRefDAO;
    }
}
