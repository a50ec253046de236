package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

/**
 * Makes the data provider of the paged title list.
 */
public interface ITitleListDAOFactory extends IDataAccessObject
{
  /**
   * Returns the buffer model DAO.
   */
  IDataNeededListener getBufferModelDAO() throws BufferModelException;
}
