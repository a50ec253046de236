package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;

import java.io.File;
import java.net.URL;

/**
 * Copies the changed files of a plugin from the server into the local plugins directory.
 * Calls to update must lie between beginUpdate and endUpdate.
 */
public interface IPluginUpdater {

	/**
	 * Updates the files of one plugin whose needed updates are already assigned.
	 * @param fromPluginDir URL of the server's plugins directory
	 * @param toPluginDir the local plugins directory
	 * @param plugin the plugin to update
	 * @return the local files that were replaced (null where a file was kept)
	 */
	public File[] update(URL fromPluginDir, File toPluginDir, IPluginSpec plugin)
		throws UpdateException, UpdateAuthorizationFailureException;

	/**
	 * Takes the update lock under the root directory and shows the progress bar.
	 * @param rootDirectory the local root (parent of plugins)
	 * @param message text shown with the progress bar
	 * @param notifier progress display, or null
	 * @param size total bytes to copy
	 */
	public void beginUpdate(File rootDirectory, String message, IStatusNotifier notifier, long size)
		throws UpdateException;

	/**
	 * Removes the updates folder and the lock and hides the progress bar.
	 * @param notifier progress display, or null
	 */
	public void endUpdate(IStatusNotifier notifier);

	/**
	 * @param listener told about each copy, or null
	 */
	public void assignUpdateListener(IUpdateListener listener);
}
