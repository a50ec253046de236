package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Collection;
import java.util.List;

/**
 * Reads the definitions of the display fields of some categories.
 */
public interface IFieldDefnDAO extends IDataAccessObject
{
  /**
   * The request is the first character of each field type's string form. For example, types
   * reading "Order" and "Document" give "OD". Each type's string must be non-empty, and an empty
   * collection sends an empty request.
   */
  List getFields(Collection fieldTypes) throws QueryDAOException;
}
