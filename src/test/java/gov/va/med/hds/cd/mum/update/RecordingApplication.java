package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * Application of the test configurations: keeps what the launcher hands it.
 */
public class RecordingApplication implements IApplication {

	static String[] args;
	static ITreeData settings;
	static IPluginSource[] plugins;

	public void run(String[] args, ITreeData settings, IPluginSource[] plugins, ISplashScreen splash) {
		RecordingApplication.args = args;
		RecordingApplication.settings = settings;
		RecordingApplication.plugins = plugins;
	}

	/** The text of a child of the settings root, or null. */
	static String setting(String name) {
		int node = settings.findChildID(settings.getRootID(), name);
		return node < 0 ? null : settings.getValue(node);
	}
}
