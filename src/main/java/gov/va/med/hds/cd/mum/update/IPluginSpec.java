/*
 * A plugin as described by the configuration: its file entries, comparison with an installed
 * plugin to find needed updates, resolution of files and URLs under a plugins directory, its class
 * loader, and its manifest. ApplicationLauncher calls getFiles and then
 * loadManifest(getManifestURL()) before class loaders are assigned, and later loads application
 * and JUnit classes through getClassLoader.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IDependentPlugin;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopPlugin;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

import java.io.File;
import java.net.URL;

public interface IPluginSpec extends IDependentPlugin, IDesktopPlugin {

	public abstract SpecFileEntry getFile(int index);
	public abstract boolean samePlugin(IExistingPlugin other);
	public abstract void assignNeededUpdates(IExistingPlugin other);
	public abstract boolean hasUpdates();
	public abstract File[] getFiles(File pluginsDir);
	public abstract URL[] getURLs(File pluginsDir);
	public abstract URL getManifestURL();
	public abstract ClassLoader getClassLoader();
	public abstract void setClassLoader(ClassLoader loader);
	public abstract void loadManifest(URL manifestURL)
		throws InvalidPluginException;
	public abstract ITreeData getManifestXML();
}
