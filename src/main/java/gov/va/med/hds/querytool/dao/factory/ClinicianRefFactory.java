package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Builds an object instance that can return clinician reference data.
 * 
 */
public class ClinicianRefFactory implements IReferenceDAOFactory {

    /**
     * Creates the reference DAO.
     * 
     * @param daoRegistry from which to create the DAO.
     * @exception QueryDAOException with cause when exception occurs.
     * @return  IReferenceDAO
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	// Clinician data is looked up under the general INameListDAO name rather than a
	// clinician-specific interface. The result depends on whatever is registered for that key.
	INameListDAO nameListDAO;
	try {
	    nameListDAO = (INameListDAO)
		daoRegistry.getDAO(INameListDAO.class.getName());
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);	    
	}
	return nameListDAO;
    }
}
