package gov.va.med.hds.querytool.dao.formatter;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * Formats a value of a report column for display.
 */
public interface IFormatter extends IDataAccessObject
{
  /**
   * Format.
   */
  Object format(Object item);
}
