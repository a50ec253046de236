package gov.va.med.hds.cd.mum;

/**
 * Reports a plugin as invalid: each method throws an InvalidPluginException that names the
 * plugin.
 */
public interface IPluginExceptionManager
{
	/**
	 * @param message what is wrong
	 * @throws InvalidPluginException always
	 */
	void badPlugin(String message) throws InvalidPluginException;

	/**
	 * @param cause the failure that makes the plugin invalid
	 * @throws InvalidPluginException always
	 */
	void badPlugin(Throwable cause) throws InvalidPluginException;

	/**
	 * @param message what is wrong
	 * @param cause the failure that makes the plugin invalid
	 * @throws InvalidPluginException always
	 */
	void badPlugin(String message, Throwable cause) throws InvalidPluginException;
}
