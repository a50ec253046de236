package gov.va.med.hds.cd.mum;

/**
 * What every plugin known to the update manager has: an id, a version and a directory.
 */
public interface IBasePlugin
{
	/**
	 * @return the plugin id, e.g. "gov.va.med.hds.cd.runtime"
	 */
	String getID();

	/**
	 * @return the plugin version
	 */
	Version getVersion();

	/**
	 * @return the name of the plugin's directory (id_version)
	 */
	String getDirectory();
}
