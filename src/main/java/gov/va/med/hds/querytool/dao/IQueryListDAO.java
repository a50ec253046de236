package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQueryList;

/**
 * Reads a list of queries.
 */
public interface IQueryListDAO extends IDataAccessObject
{
  /**
   * Signal a refresh of the query list tree.
   */
  void refresh(IQueryList aQueryList) throws QueryDAOException;
}
