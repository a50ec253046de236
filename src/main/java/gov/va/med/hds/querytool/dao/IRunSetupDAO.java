package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;

/**
 * Sets up a query run on the server.
 */
public interface IRunSetupDAO extends IDataAccessObject
{
  /**
   * Sets the query that will be run.
   * <p>
   *  This method sends the report strings of the query off to the server to be
   *  ready for running. The call returns an iterator id to be used later by other calls.
   *
   * @param query the query to be run.
   * @throws QueryDAOException when the call for report generation fails.
   */
  void setQuery(IQuery query) throws QueryDAOException;

  /**
   * Returns the Mumps array iterator.
   *
   * @return a String representation of a MUMPS array iterator.
   */
  Object getIterator();
}
