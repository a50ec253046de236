/*
 * Supplies the order-signature-status DAO from the registry as the name-value-pair DAO for a
 * short-list editor.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;

public class OrderSignStrategy implements IShortListStrategy {

	public INameValuePairDAO getDAO(IDaoRegistry daoRegistry)
			throws EditorException {
		INameValuePairDAO nvpDAO = null;
		try{
			// Looks the DAO up by interface class name. Any lookup or cast failure is wrapped in
			// EditorException.
			nvpDAO = (INameValuePairDAO) daoRegistry.getDAO(IOrderSigStatusListDAO.class.getName());
			return 	nvpDAO;
		}catch (Exception e) {
			throw new EditorException(e);
		}
	}

}
