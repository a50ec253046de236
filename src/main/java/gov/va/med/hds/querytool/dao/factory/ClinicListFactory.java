package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicListDAOFactory;
import gov.va.med.hds.querytool.types.AbstractListFactory;

/**
 * ListFactory which builds a DataNeededListener for obtaining clinic values.
 * 
 */
public class ClinicListFactory extends AbstractListFactory {
    /**
     * Implementation of the method that returns a Data Needed Listener. Gets
     * the DAOFactory from the DAO registry and then gets the IDataNeededListener
     * from it.
     * 
     * @param daoRegistry factory that is used to get the DAO.
     * @exception BufferModelException with cause.
     * @return IDataNeededListener for the providing the List of data for this
     * List component.
     */
    protected IDataNeededListener getDataProvider(IDaoRegistry daoRegistry)
    throws BufferModelException {
	// The registry is keyed by the fully qualified class name of IClinicListDAOFactory, so moving
	// or renaming that interface changes the lookup key.
	gov.va.med.hds.querytool.dao.IClinicListDAOFactory factory;
	try {
	    factory = (gov.va.med.hds.querytool.dao.IClinicListDAOFactory)
		daoRegistry.getDAO(gov.va.med.hds.querytool.dao.IClinicListDAOFactory.class.getName());
	} catch (Exception e) {
	    // Registry errors and a failed cast both surface here as BufferModelException carrying the
	    // cause.
	    throw new BufferModelException(e);	    
	}
	// This call is outside the try, so anything it throws reaches the caller unwrapped.
	IDataNeededListener dataProvider = factory.getBufferModelDAO();
	return dataProvider;
    }
}
