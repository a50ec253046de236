package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.net.URL;

/**
 * The startup class Boot runs from mum.jar: updates the local plugins, tracks their use, then
 * launches the application (or stops after the update with "-silent"). When the last start left
 * the force-copy marker (the running startup plugin was not the configuration's), the startup
 * plugin is first copied afresh from the server and the marker removed.
 */
public class Startup implements IStartup, IUpdateConstants {

	/**
	 * @see IStartup#run(IStartupInfo)
	 */
	public void run(IStartupInfo info) throws Throwable {
		IUpdateManager manager = UpdateManagerFactory.newUpdateManager();
		// without a startup environment (info null) there is no startup folder to check
		File marker = info == null ? null : new File(info.getStartupDirectory(), FORCE_COPY_FILENAME);
		if (marker != null && marker.exists()) {
			forceStartupCopy(manager.getConfigFileURL(info), info);
			marker.delete();
		}
		manager.update(info);
		notify(info, PLUGINS_UPDATED_MESSAGE);

		IPluginUsageTracker tracker =
			PluginClassFactory.newPluginUsageTracker(info == null ? null : info.getRootDirectory());
		tracker.trackPluginUsage(manager.getSpecs());
		tracker.deleteUnusedPlugins(manager.getCurrentPlugins());

		if (info != null && Utils.hasArgument(info.getArgs(), "-silent")) {
			throw new SilentAbortException();
		}
		ApplicationLauncherFactory.newApplicationLauncher().launchApplication(
			manager.getConfigFileURL(info), manager.getSpecs(), info, manager.getStartupSpec());
	}

	/**
	 * Copies every file of the configuration's startup plugin from the server folder (the
	 * plugins folder beside the configuration), whatever the local copy holds.
	 */
	private void forceStartupCopy(URL config, IStartupInfo info) throws Throwable {
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		reader.readConfiguration(config, new ListMap());
		IPluginSpec spec = reader.getStartupPlugin();
		spec.assignNeededUpdates(null);
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		updater.beginUpdate(info.getRootDirectory(), PLUGIN_UPDATE_MESSAGE, null, 0);
		try {
			updater.update(new URL(config, "plugins/"), info.getPluginsDirectory(), spec);
		} finally {
			updater.endUpdate(null);
		}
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
