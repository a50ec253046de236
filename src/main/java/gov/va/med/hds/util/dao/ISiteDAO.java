package gov.va.med.hds.util.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * Reads facts about the site (the VistA system) the user is signed on to.
 */
public interface ISiteDAO extends IDataAccessObject
{
	/**
	 * @return the name of the user's division
	 * @throws UtilDaoException if the server can't be asked
	 */
	String getDivisionName() throws UtilDaoException;

	/**
	 * @return the name of the integration site
	 * @throws UtilDaoException if the server can't be asked
	 */
	String getIntegrationName() throws UtilDaoException;

	/**
	 * @return the site's primary station number
	 * @throws UtilDaoException if the server can't be asked
	 */
	String getPrimaryStationID() throws UtilDaoException;
}
