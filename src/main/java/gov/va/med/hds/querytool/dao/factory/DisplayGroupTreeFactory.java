/*
 * Fetches the display group tree DAO from the DAO registry by its interface name and returns it as
 * an ITreeModelDAO.
 */
package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IDisplayGroupTreeDAO;
import gov.va.med.hds.querytool.dao.ITreeModelDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.types.ITreeModelDAOFactory;

/**
 * Factory that obtains the DisplayGroupTree DAO, which supplies
 * a Tree model, from the DAO registry.
 */
public class DisplayGroupTreeFactory implements ITreeModelDAOFactory {
 
    public ITreeModelDAO getTreeModelDAO(
	    IRuntimeContext runtime, IDaoRegistry daoRegistry)
    throws QueryDAOException {
	try {
	    return (IDisplayGroupTreeDAO)
		daoRegistry.getDAO(
			IDisplayGroupTreeDAO.class.getName());
	} catch (Exception e) {
	    // Any failure from the registry lookup or the cast is rethrown as a QueryDAOException that
	    // carries the original cause; the runtime argument is not used.
	    throw new QueryDAOException(e);	    
	}
    }
}
