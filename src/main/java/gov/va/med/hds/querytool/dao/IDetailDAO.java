package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IDetailReceivable;

/**
 * Reads the detail text of a report row.
 */
public interface IDetailDAO extends IDataAccessObject
{
  /**
   * Implementation.
   */
  void getDetailRequest(Object rowID, IDetailReceivable target) throws QueryDAOException;
}
