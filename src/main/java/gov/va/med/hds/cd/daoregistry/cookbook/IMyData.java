/*
 * Declares the integer read and write operations that the registry hands out as a data access
 * object.
 */
package gov.va.med.hds.cd.daoregistry.cookbook;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

//tag::MyDataInterface[]
public interface IMyData extends IDataAccessObject
{
	public int getData() throws Exception;
	
	public void setData(int data) throws Exception;
}
//end::MyDataInterface[]
