package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * Iterates a query run on the server.
 */
public interface IRunDAO extends IDataAccessObject
{
  /**
   * Move to the next iteration
   */
  void getNextIteration() throws QueryDAOException;

  /**
   * Tells whether patient selected.
   */
  boolean isPatientSelected();

  /**
   * Returns the size.
   */
  int getSize();

  /**
   * Tells whether report finished.
   */
  boolean isReportFinished();

  /**
   * Sets the initial iterator.
   */
  void setInitialIterator(Object iterator);
}
