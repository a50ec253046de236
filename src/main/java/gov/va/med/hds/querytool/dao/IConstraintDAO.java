package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;

/**
 * Reads the criteria of a query definition.
 */
public interface IConstraintDAO extends IDataAccessObject
{
  /**
   * Loads the constraint tree and the supplied constraint data into the query.
   *
   * @param query - the query to fill.
   * @param constraintData - the constraint lines.
   */
  void get(IQuery query, String[] constraintData) throws ConstraintDAOException;

  /**
   * Returns the tag.
   */
  void getTag(IQuery query, String tag) throws ConstraintDAOException;
}
