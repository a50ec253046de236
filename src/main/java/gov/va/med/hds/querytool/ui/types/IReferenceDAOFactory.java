package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Finds the reference DAO that names the items of a list.
 */
public interface IReferenceDAOFactory
{
  /**
   * Creates the reference DAO.
   *
   * @param daoRegistry from which to create the DAO.
   * @exception QueryDAOException with cause when exception occurs.
   * @return  INameValuePairDAO
   */
  INameValuePairDAO getReferenceDAO(IRuntimeContext runtimeContext, IDaoRegistry daoRegistry) throws QueryDAOException;
}
