/*
 * Keeps the runtime from setInitializationData and passes it to each MockDaoPolymorphic it builds,
 * with each overload calling the constructor that matches its own parameter type.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MockDaoFactory implements IMockDaoFactory
{
	/**
	 * Stays null until setInitializationData runs.
	 */
	IRuntimeContext runtime;
	public IMockDao create(String data) throws Exception {
		return new MockDaoPolymorphic(runtime, data);
	}
	
	public IMockDao create(int data) throws Exception {
		return new MockDaoPolymorphic(runtime, data);
	}
	
	public IMockDao create(Object data) throws Exception {
		return new MockDaoPolymorphic(runtime, data);
	}

	public void setInitializationData(IRuntimeContext runtime,
			IConfigurationElement config, 
			String propertyName,
			Object data) throws Exception
	{	
		this.runtime = runtime;
	}
}
