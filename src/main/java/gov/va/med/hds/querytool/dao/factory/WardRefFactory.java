package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.IWardRefDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Builds an object instance that can return ward reference data.
 * 
 */
public class WardRefFactory implements IReferenceDAOFactory {

    /**
     * Creates the reference DAO.
     * 
     * @param daoRegistry from which to create the DAO.
     * @exception QueryDAOException with cause when exception occurs.
     * @return  INameValuePairDAO implementation
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	
	// The runtime context is not used. The lookup key is the fully qualified name of IWardRefDAO.
	try {
	    IWardRefDAO wardRefDAO =
		(IWardRefDAO) daoRegistry.getDAO(
			IWardRefDAO.class.getName());
	    return wardRefDAO;
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);
	}
    }
}
