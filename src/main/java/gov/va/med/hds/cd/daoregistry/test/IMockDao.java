/*
 * Test DAO contract that stores and returns one string.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IMockDao extends IDataAccessObject
{
	void setSomeData(String data);
	String getSomeData();
}
