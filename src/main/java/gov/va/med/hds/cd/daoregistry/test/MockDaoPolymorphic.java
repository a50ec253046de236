/*
 * Mock DAO whose three constructors turn a string, an int or any object into its stored string,
 * after an initialization call that ignores the runtime.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MockDaoPolymorphic implements IMockDao {

	public MockDaoPolymorphic(IRuntimeContext runtime, String data) throws Exception
	{
		setInitializationData(runtime, null, "", null);
		setupData(data);
	}
	
	public MockDaoPolymorphic(IRuntimeContext runtime, int data) throws Exception
	{
		setInitializationData(runtime, null, "", null);
		setupData(data);
	}
	
	public MockDaoPolymorphic(IRuntimeContext runtime, Object data) throws Exception
	{
		setInitializationData(runtime, null, "", null);
		setupData(data);
	}

	public void setInitializationData(IRuntimeContext runtime,
			IConfigurationElement config, 
			String propertyName,
			Object data) throws Exception
	{	
	}

	public void setSomeData(String data) {
		this.data = data;
	}

	public String getSomeData() {
		return data;
	}

	String data = null;
	
	private void setupData(String data)
	{
		this.data = data;
	}

	private void setupData(int data)
	{
		// An int becomes its decimal text, so 100 is stored as "100".
		this.data = String.valueOf(data);
	}

	private void setupData(Object data)
	{
		// Boxed values reach this overload, so an Integer of 1000 is stored as "1000"; data must
		// not be null because toString is called on it.
		this.data = data.toString();
	}

}
