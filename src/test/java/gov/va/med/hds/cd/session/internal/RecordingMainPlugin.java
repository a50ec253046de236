package gov.va.med.hds.cd.session.internal;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Test fixture registered under the desktop shell's plugin id: records that the session plugin ran it.
 */
public class RecordingMainPlugin implements IMainPlugin
{
	/** The arguments of the last run, or null if not run since the last reset. */
	static String[] lastArgs;

	/** {@inheritDoc} */
	public void run(IRuntime runtime, ISplashScreen splash, String[] args)
	{
		lastArgs = args;
	}

	/** {@inheritDoc} */
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
	{
	}

	/** {@inheritDoc} */
	public void shutdown() throws Exception
	{
	}
}
