package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Implementation of the ReferenceDAO factory that obtains
 * an IDocClassRefDAO.
 * 
 */
public class DocClassRefFactory implements IReferenceDAOFactory {

    /**
     * Retrieves a DAO from the DAO registry.
     * 
     * @param daoRegistry providing the IDocClassRefDAO.
     * @exception QueryDAOException with cause.
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	// The lookup key is the fully qualified name of IDocClassRefDAO. The runtime context is not
	// used.
	IDocClassRefDAO nameListDAO;
	try {
	    nameListDAO = (IDocClassRefDAO)
		daoRegistry.getDAO(IDocClassRefDAO.class.getName());
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);	    
	}
	// A null from the registry is returned as is.
	return nameListDAO;
    }
}
