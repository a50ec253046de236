package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.runtime.internal.Runtime;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;

/**
 * Application of the test configurations: the runtime, which keeps what the launcher hands it and
 * what it logs, and whose shutdown does not end the program.
 */
public class RecordingApplication extends Runtime {

	static String[] args;
	static ITreeData settings;
	static IPluginSource[] plugins;
	/** what the runtime logged in its run */
	static StringWriter log;
	/** what the main plugin got from the plugin it requires */
	public static String greeting;

	public void run(String[] args, ITreeData settings, IPluginSource[] plugins, ISplashScreen splash) {
		RecordingApplication.args = args;
		RecordingApplication.settings = settings;
		RecordingApplication.plugins = plugins;
		log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getRootLogger().addAppender(appender);
		try {
			super.run(args, settings, plugins, splash);
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
	}

	public synchronized void shutdown() {
		cleanUp();
	}

	/** The text of a child of the settings root, or null. */
	static String setting(String name) {
		int node = settings.findChildID(settings.getRootID(), name);
		return node < 0 ? null : settings.getValue(node);
	}
}
