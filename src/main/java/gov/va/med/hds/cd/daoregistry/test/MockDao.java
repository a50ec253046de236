/*
 * Simplest mock DAO: it ignores its initialization data and holds the last string passed to
 * setSomeData, which starts as null.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MockDao implements IMockDao {

	public MockDao()
	{
	}
	
	public String getSomeData() {
		return data;
	}

	public void setSomeData(String data) {
		this.data = data;
	}

	public void setInitializationData(IRuntimeContext runtime,
			IConfigurationElement config, 
			String propertyName,
			Object data) throws Exception
	{	
	}
	
	String data = null;
}
