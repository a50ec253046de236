/*
 * Fetches the available perspective ids through the PERSEL remote procedure call and splits the
 * newline-separated reply. setInitializationData must run first, because it creates the IMumps
 * connection from the plugin's factory using this plugin's descriptor.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class PerspectiveListDAO implements IPerspectiveListDAO
	{
	private static final boolean FORCE_RPCLOGGER = false; 
	private static final String PERSPECTIVE_LIST_RPC = "PERSEL";
	
	private IMumps m;
		
	public String[] getAvailablePerspectiveIds()
		throws Exception
		{
		String perspectiveIds = m.callRPC(PERSPECTIVE_LIST_RPC, new Object[0]);
		// An empty reply would split into one empty id, so an empty array is returned instead; a
		// reply "a\nb" gives {"a", "b"}.
		if (perspectiveIds.length() == 0)
			return new String[0];
		return perspectiveIds.split("\n");
		}
	
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			                          String propertyName, Object data) 
		throws Exception
		{
		IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(IPrismCoreConstants.PLUGIN_ID);
		m = ((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
		}
	}
