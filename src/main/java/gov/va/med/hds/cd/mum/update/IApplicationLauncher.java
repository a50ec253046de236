package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.net.URL;

/**
 * Starts the configured application (or a JUnit run) once the plugins are up to date.
 */
public interface IApplicationLauncher {

	/**
	 * @param configFile the configuration, beside which an optional ".settings" file lies
	 * @param specs the plugins of the configuration
	 * @param info the startup environment
	 * @param startupSpec the startup plugin
	 */
	public void launchApplication(URL configFile, ListMap specs, IStartupInfo info,
		IPluginSpec startupSpec) throws Throwable;
}
