package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IConsultServiceAllDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Requires a factory to create the instance of a data access object that
 * implements the IReferenceDAO interface.
 * 
 */
public class ConsServAllRefFactory implements IReferenceDAOFactory {

    /**
     * Creates a IConsultServiceAllDAO that implements the INameValuePairDAO.
     * 
     * @param daoRegistry registry from which to obtain the DAO.
     * @exception QueryDAOException with cause when the service list cannot be
     * initialized.
     * @return  INameValuePairDAO
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	// The DAO is looked up under IConsultServiceAllDAO but cast only to INameValuePairDAO, so the
	// registered object must implement the latter. The runtime context is unused.
	try {
	    return (INameValuePairDAO)
		daoRegistry.getDAO(IConsultServiceAllDAO.class.getName());
	} catch (Exception e) {
	    // A failed lookup or cast becomes QueryDAOException with the cause kept.
	    throw new QueryDAOException(e);	    
	}
    }
}
