package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a list of id and name pairs from the server.
 */
public interface INameValuePairDAO extends IDataAccessObject
{
  /**
   * Returns the key.
   */
  Object getKey(Object item) throws QueryDataDAOException;

  /**
   * Returns the value.
   */
  Object getValue(Object item) throws QueryDataDAOException;

  /**
   * Call to backend database to get key/value pairs based on given flags
   * in map.
   * @return
   * A populated {@value java.util.TreeMap} with all values found; values
   * are sorted according on <code>toString</code> via
   * sort comparison results.
   */
  TreeMap get(Map param) throws QueryDataDAOException;
}
