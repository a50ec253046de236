package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IQueryDAO;

/**
 * The predefined and user queries, shown as one collection.
 */
public interface ICombinedQueryCollection
{
  /**
   * Adds a change listener.
   */
  void addChangeListener(IQueryCollectionListener l);

  /**
   * Checks the PredefinedQueries first, then the UserQueries, for a query
   * with this display name (ignoring case).
   * @return true if a query with the specified display name was found.
   */
  boolean containsDisplayName(String displayName);

  /**
   * Returns the user query item.
   */
  ISoftListItem getUserQueryItem(int index);

  /**
   * Returns the predefined query item.
   */
  ISoftListItem getPredefinedQueryItem(int index);

  /**
   * Reload changed query.
   */
  void reloadChangedQuery(ISoftListItem item) throws QueryCollectionException;

  /**
   * Removes a change listener.
   */
  void removeChangeListener(IQueryCollectionListener l);

  /**
   * Looks up the predefined and user query list DAOs from the
   * DAO registry if they are not yet set.
   */
  void setRuntime(IRuntimeContext runtime) throws QueryCollectionException;

  /**
   * Total of both lists; user query indexes come first only by convention of callers.
   */
  int getSize();

  /**
   * Returns the user defined query size.
   */
  int getUserDefinedQuerySize();

  /**
   * Returns the predefined query size.
   */
  int getPredefinedQuerySize();

  /**
   * Sets the query DAO.
   */
  void setQueryDAO(IQueryDAO queryDAO);

  /**
   * Tells whether query item.
   */
  boolean isQueryItem(Object item);

  /**
   * Gets the query associated with the item in the collection. If the item has a
   * valid query ID and its query is not loaded yet, the query is loaded from the
   * QueryDAO first.
   * @param item The ISoftListItem that is associated with a query in the collecton.
   * @throws QueryCollectionException If the item is not an ISoftListItem or there
   * is an error loading the query.
   */
  IQuery getQuery(Object item) throws QueryCollectionException;

  /**
   * Save query.
   */
  void saveQuery(IQuery query) throws QueryCollectionException;

  /**
   * Refreshes the query lists through their DAOs.
   */
  void refresh() throws QueryCollectionException;

  /**
   * Adds a query without save.
   */
  void addQueryWithoutSave(IQuery query) throws QueryCollectionException;

  /**
   * Tells whether predefined query.
   */
  boolean isPredefinedQuery(IQuery query);

  /**
   * Removes a user query.
   */
  void removeUserQuery(IQuery query) throws QueryCollectionException;
}
