/*
 * Declares both outcomes of loading a configuration: a ready event, or the failure exception.
 */
package gov.va.med.hds.cd.config;

import java.util.EventListener;

public interface IConfigurationReadyListener extends EventListener {

	public void configurationReady(ConfigurationReadyEvent event);

	public void configurationCallFailed(ConfigurationException e);
	
}
