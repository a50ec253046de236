package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * Clears the run on the server; true when it was cleared.
 */
public interface IShutDownQueryDAO extends IDataAccessObject
{
  /**
   * Clears the run on the server; returns true when it was cleared.
   * @throws QueryDAOException when the server call fails
   */
  boolean getResult() throws QueryDAOException;
}
