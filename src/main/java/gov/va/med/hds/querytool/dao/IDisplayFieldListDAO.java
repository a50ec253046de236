package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;

/**
 * Reads the display fields of a query definition.
 */
public interface IDisplayFieldListDAO extends IDataAccessObject
{
  /**
   * Creates a list of fields based on the field data for display.
   * @throws QueryDAOException when the fields cannot be read
   */
  void get(IQuery query, String[] alist) throws QueryDAOException;
}
