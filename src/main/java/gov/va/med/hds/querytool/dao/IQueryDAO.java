package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryID;

import java.util.List;

/**
 * Reads, saves and deletes query definitions.
 */
public interface IQueryDAO extends IDataAccessObject
{
  /**
   * saves a query definition to the mumps database
   * @param query The query to be saved
   */
  void save(IQuery query) throws QueryDAOException;

  /**
   * Delete a query from the mumps database
   * @param queryID The query ID of the query to be deleted
   * @return true if the delete was successful, false if not
   */
  boolean delete(IQueryID queryID) throws QueryDAOException;

  /**
   * Clears the query listener
   * @param query the IQuery object from which the listener will be removed.
   */
  void clearQuery(IQuery query);

  /**
   * Adds the query listener
   * @param query the IQuery object to attach the listener to
   */
  void setQuery(IQuery query);

  /**
   * Constructs a list of strings representing the query definition
   * for a report.
   * @param query  the query to create the strings from
   * @return a list of strings containing the query data
   */
  List getReportStrings(IQuery query);

  /**
   * Returns a new query read from the server's template, with the given display name.
   */
  IQuery getNew(String displayText) throws QueryDAOException;

  /**
   * Returns a query with only its ID and display name. The definition is loaded later, when the
   * query fires a data request through the attached listener.
   */
  IQuery getAsync(IQueryID queryID, String displayText) throws QueryDAOException;

  /**
   * Returns the sync.
   */
  IQuery getSync(IQueryID queryID) throws QueryDAOException;
}
