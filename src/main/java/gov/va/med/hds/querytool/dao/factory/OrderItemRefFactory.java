package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.IReferenceDAOFactory;

/**
 * Builds an object instance that can return order item reference data.
 * 
 */
public class OrderItemRefFactory implements IReferenceDAOFactory {

    /**
     * Creates the reference DAO.
     * 
     * @param daoRegistry from which to create the DAO.
     * @exception QueryDAOException with cause when exception occurs.
     * @return  INameValuePairDAO implementation
     */
    public INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry)
	throws QueryDAOException {
	
	// The runtime context is not used. The DAO comes solely from the registry, keyed by the fully
	// qualified name of IOrderItemRefDAO.
	try {
	    IOrderItemRefDAO orderItemRefDAO =
		(IOrderItemRefDAO) daoRegistry.getDAO(
			IOrderItemRefDAO.class.getName());
	    return orderItemRefDAO;
	} catch (Exception e) {
	    // Registry errors and a failed cast are both wrapped with their cause.
	    throw new QueryDAOException(e);
	}
    }
}
