package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The Abstract Mumps Data Access Object is a skeleton implementation for common
 * methods used in Mumps database calls.
 */
public abstract class AbstractMDAO implements IDataAccessObject {
	
	/**
	 * Used to perform Mumps calls.
	 */
	protected IMumps mumps;
	/**
	 * The {@value gov.va.med.hds.cd.runtime.IRuntimeContext}.  Useful
	 * for getting other services.
	 */
	protected IRuntimeContext runtime;
	
	/**
	 * Binds this DAO to the runtime and builds its IMumps from the factory plugin, using the query
	 * tool core plugin's descriptor. Overrides must call this first, because mumps and runtime
	 * stay null until it runs.
	 */
	public void setInitializationData(IRuntimeContext p_runtime,
			IConfigurationElement configElement,
			String p_string,
			Object obj) throws Exception{
		runtime = p_runtime;
		
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.querytool.core");
		mumps = ((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m"))
			.create(desc);
		
	}

}
