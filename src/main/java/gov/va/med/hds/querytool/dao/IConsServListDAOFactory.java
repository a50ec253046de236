package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

/**
 * Makes the data provider of the paged consult service list.
 */
public interface IConsServListDAOFactory extends IDataAccessObject
{
  /**
   * method getBufferModelDAO.
   *
   * @return IDataNeededListener
   * @throws BufferModelException
   */
  IDataNeededListener getBufferModelDAO() throws BufferModelException;
}
