package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

/**
 * The startup class Boot runs from mum.jar: updates the local plugins, tracks their use, then
 * launches the application (or stops after the update with "-silent").
 */
public class Startup implements IStartup, IUpdateConstants {

	/**
	 * @see IStartup#run(IStartupInfo)
	 */
	public void run(IStartupInfo info) throws Throwable {
		IUpdateManager manager = UpdateManagerFactory.newUpdateManager();
		manager.update(info);
		notify(info, PLUGINS_UPDATED_MESSAGE);

		IPluginUsageTracker tracker =
			PluginClassFactory.newPluginUsageTracker(info.getRootDirectory());
		tracker.trackPluginUsage(manager.getSpecs());
		tracker.deleteUnusedPlugins(manager.getCurrentPlugins());

		if (Utils.hasArgument(info.getArgs(), "-silent")) {
			throw new SilentAbortException();
		}
		ApplicationLauncherFactory.newApplicationLauncher().launchApplication(
			manager.getConfigFileURL(info), manager.getSpecs(), info, manager.getStartupSpec());
	}

	/**
	 * Shows a message on the splash screen if it can show one.
	 * @param info the startup environment
	 * @param message the text shown
	 */
	public static void notify(IStartupInfo info, String message) {
		if (info != null && info.getSplashScreen() instanceof IStatusNotifier) {
			((IStatusNotifier) info.getSplashScreen()).displayMessage(message);
		}
	}
}
