/*
 * Supplies the order-status list DAO from the registry for a short-list editor. The caller gets it
 * as a name-value-pair DAO.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;

/**
 *	<code>OrderStatusStrategy</code> supplies the {@link IOrderStatusListDAO}
 */

public class OrderStatusStrategy implements IShortListStrategy {

	/**
	 * @see gov.va.med.hds.querytool.ui.types.IShortListStrategy#getDAO(gov.va.med.hds.cd.daoregistry.IDaoRegistry)
	 */
	public INameValuePairDAO getDAO(IDaoRegistry daoRegistry)
			throws EditorException {
		INameValuePairDAO nvpDAO = null;
		try{
			// The cast to IOrderStatusListDAO comes first, so a registry object of the wrong type
			// fails there. Any exception becomes EditorException.
			nvpDAO = (INameValuePairDAO) (IOrderStatusListDAO) daoRegistry.getDAO(IOrderStatusListDAO.class.getName());
			return 	nvpDAO;
		}catch (Exception e) {
			throw new EditorException(e);
		}
	}

}
