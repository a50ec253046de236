package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;

/**
 * Finds the DAO of a short check list.
 */
public interface IShortListStrategy
{
  /**
   * Returns the DAO of the list's name/value pairs. A failed lookup is thrown as EditorException.
   */
  INameValuePairDAO getDAO(IDaoRegistry daoRegistry) throws EditorException;
}
