package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The main plugin of StartupJobTest's configuration, alone in its plugin's jar; Base is in the jar
 * of the plugin it requires. Its run keeps Base's greeting and shuts the runtime down.
 */
public class LaunchedPlugin implements IMainPlugin {

	public void startup(IRuntimeContext context, IPluginDescriptor descriptor) {
	}

	public void shutdown() {
	}

	public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
		RecordingApplication.greeting = Base.greeting();
		runtime.shutdown();
	}

	/** A class of the required plugin. */
	public static class Base {
		public static String greeting() {
			return "hello";
		}
	}
}
