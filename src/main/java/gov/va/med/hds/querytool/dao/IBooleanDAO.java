package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * A yes or no answer from the server.
 */
public interface IBooleanDAO extends IDataAccessObject
{
}
