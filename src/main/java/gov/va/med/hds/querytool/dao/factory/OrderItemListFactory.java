package gov.va.med.hds.querytool.dao.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IOrderItemListDAOFactory;
import gov.va.med.hds.querytool.types.AbstractListFactory;

/**
 * ListFactory which builds a DataNeededListener for obtaining order item values.
 * 
 */
public class OrderItemListFactory extends AbstractListFactory {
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
	// The lookup key is the fully qualified class name of IOrderItemListDAOFactory, so moving that
	// interface changes the key.
	IOrderItemListDAOFactory factory;
	try {
	    factory = (IOrderItemListDAOFactory)
		daoRegistry.getDAO(IOrderItemListDAOFactory.class.getName());
	} catch (Exception e) {
	    // A failed lookup or cast becomes BufferModelException with the cause kept.
	    throw new BufferModelException(e);	    
	}
	// This call is outside the try, so its exceptions reach the caller unwrapped.
	IDataNeededListener dataProvider = factory.getBufferModelDAO();
	return dataProvider;
    }
}
