/*
 * Fetches the document class DAO from a supplied DAO registry and returns it typed as a name/value
 * pair DAO.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;

/**
 * Strategy for support getting the document class name value pairs.
 *
 */
public class DocClassStrategy implements IShortListStrategy
 {

	/**
	 * see interface.
	 */
	public INameValuePairDAO getDAO(IDaoRegistry daoRegistry)
		throws EditorException  {
		INameValuePairDAO nvpDAO = null;
		try {
			// The registry is keyed by the DAO interface's fully qualified class name; a failed
			// lookup or a failed cast both reach the catch and surface as EditorException.
			nvpDAO = (INameValuePairDAO)daoRegistry.getDAO(IDocClassRefDAO.class.getName());
		} catch (Exception e){
			throw new EditorException(e);
		}
		return  nvpDAO;
	}

}
