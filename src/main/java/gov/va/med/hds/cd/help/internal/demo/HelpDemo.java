package gov.va.med.hds.cd.help.internal.demo;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Help demo plugin.
 */
public class HelpDemo implements IPlugin {

	public static final String PLUGIN_ID = "gov.va.med.hds.cd.help.internal.demo.helpdemo";

	public HelpDemo() {
		super();
	}

	/**
	 * No need to execute the demo code from the command line.
	 *  
	 */
	public static void main(String[] args) {
	}

	/**
	 * Startup and shutdown do nothing because the plugin holds no state to set up or release.
	 */
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {

	}

	public void shutdown() throws Exception {

	}
}
