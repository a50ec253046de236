package gov.va.med.hds.cd.mum.update;

/**
 * Told about the steps of a plugin update.
 */
public interface IUpdateListener {

	/**
	 * Called after each attempt to copy a plugin's changed files into the updates folder, before
	 * they are checked and moved into place.
	 * @param plugin the plugin being updated
	 */
	public void copiedToUpdateFolder(IPluginSpec plugin);
}
