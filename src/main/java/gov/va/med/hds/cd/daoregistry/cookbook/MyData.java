/*
 * Implements IMyData by forwarding each read and write to an RPC on an IMumps connection, which is
 * created lazily from the runtime passed in through setInitializationData.
 */
package gov.va.med.hds.cd.daoregistry.cookbook;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class MyData implements IMyData
{
	private IRuntimeContext runtime;

	//tag::getData[]
	public int getData() throws Exception
	{
		initMumps();
		// The RPC reply is parsed as a decimal int, so a non-numeric reply throws
		// NumberFormatException.
		String result = mumps.callRPC("GETDATA");
		return Integer.parseInt(result);
	}
	//end::getData[]

	//tag::setData[]
	public void setData(int data) throws Exception
	{
		initMumps();
		mumps.callRPC("SETDATA", new Object[] { new Integer(data) });
	}
	//end::setData[]
	
	public void setInitializationData(IRuntimeContext runtime,
			IConfigurationElement config, 
			String propertyName,
			Object data) throws Exception
	{
		this.runtime = runtime;
	}
	private void initMumps() throws Exception
	{
		// Builds the connection only on first use; runtime must already be set, so
		// setInitializationData has to run before any getData or setData call.
		if (mumps != null) return;
		IMumpsFactory factory = 
			(IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m");
		
		IPluginDescriptor desc = 
			runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.daoregistry.cookbook");
		
		mumps = factory.create(desc);				
	}
	private IMumps mumps = null;
}
