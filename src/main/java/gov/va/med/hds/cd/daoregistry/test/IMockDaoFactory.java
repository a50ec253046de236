/*
 * Factory contract whose three overloads each build a mock DAO from a string, an int or an object.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IMockDaoFactory extends IDataAccessObject
{
	IMockDao create(String data) throws Exception;
	IMockDao create(int data)  throws Exception;
	IMockDao create(Object data)  throws Exception;
}
