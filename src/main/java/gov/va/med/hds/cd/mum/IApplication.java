package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * The application the update manager launches once the plugins are up to date (named by the
 * configuration's application element).
 */
public interface IApplication
{
	/**
	 * Runs the application.
	 * @param args the command line arguments
	 * @param settings the merged settings (root element settings)
	 * @param plugins each plugin's manifest and class loader
	 * @param splash the splash screen to close once the application shows, or null
	 */
	void run(String[] args, ITreeData settings, IPluginSource[] plugins, ISplashScreen splash);
}
