package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

/**
 * Makes the data provider of the paged procedure list.
 */
public interface IProcedureListDAOFactory extends IDataAccessObject
{
  /**
   * Each call returns a new buffer DAO with its own call object, so paging state is never shared
   * between lists.
   */
  IDataNeededListener getBufferModelDAO() throws BufferModelException;
}
