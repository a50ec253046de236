/*
 * Declares the callback that receives a ConfigurationChangeEvent when configuration changes are
 * reported.
 */
package gov.va.med.hds.cd.config;

import java.util.EventListener;

public interface IConfigurationChangeListener extends EventListener {

	public void configurationChanged(ConfigurationChangeEvent event);
	
}
