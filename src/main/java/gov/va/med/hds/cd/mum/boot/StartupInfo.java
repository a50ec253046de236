/*
 * Holds the startup state passed to later boot stages. The three directories are derived when the
 * object is built. The arguments are fixed from the constructor, and the loader, splash screen and
 * settings stay null until a caller sets them.
 */
package gov.va.med.hds.cd.mum.boot;

import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;

public class StartupInfo implements IBootConstants, IStartupInfo {
	
	private Settings settings;
	
	private File rootDirectory;

	private File startupDirectory;
	
	private File pluginsDirectory;
	
	private ClassLoader loader;
	
	private ISplashScreen splashScreen;
	
	private String[] args;

	public StartupInfo(String[] args) {
		this.args = args;
		detectDirectories();
	}
	
	private void detectDirectories() {
		// The directory that holds the Boot class is the startup directory. Its parent is the
		// plugins directory, and that one's parent is the root, so /a/b/c gives /a/b and /a.
		startupDirectory = new File(Utils.getPhysicalDirectory(Boot.class));
		pluginsDirectory = startupDirectory.getParentFile();
		rootDirectory = pluginsDirectory.getParentFile();
	}

	public File getStartupDirectory() {
		return startupDirectory;
	}
	
	public ClassLoader getLoader() {
		return loader;
	}
	
	public File getPluginsDirectory() {
		return pluginsDirectory;
	}
		
	public File getRootDirectory() {
		return rootDirectory;
	}

	public ISplashScreen getSplashScreen() {
		return splashScreen;
	}

	public void setLoader(ClassLoader loader) {
		this.loader = loader;
	}

	public void setSplashScreen(ISplashScreen splash) {
		this.splashScreen = splash;
	}

	public String[] getArgs() {
		return args;
	}

	/**
	 * These protected setters let a subclass replace the derived directories or the arguments.
	 */
	protected void setStartupDirectory(File startupDirectory) {
		this.startupDirectory = startupDirectory;
	}

	protected void setPluginsDirectory(File pluginsDirectory) {
		this.pluginsDirectory = pluginsDirectory;
	}

	protected void setRootDirectory(File rootDirectory) {
		this.rootDirectory = rootDirectory;
	}

	protected void setArgs(String[] args) {
		this.args = args;
	}

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}
}
