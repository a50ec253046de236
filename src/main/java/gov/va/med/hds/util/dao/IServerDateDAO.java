package gov.va.med.hds.util.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Date;

/**
 * Reads the current date and time of the M server.
 */
public interface IServerDateDAO extends IDataAccessObject
{
	/**
	 * @return the server's date and time now
	 * @throws UtilDaoException if the server can't be asked
	 */
	Date getDate() throws UtilDaoException;
}
