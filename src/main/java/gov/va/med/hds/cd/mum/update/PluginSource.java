package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * What the application gets for each plugin: its manifest and its class loader.
 */
class PluginSource implements IPluginSource {

	private ITreeData manifest;
	private ClassLoader loader;

	PluginSource(ITreeData manifest, ClassLoader loader) {
		this.manifest = manifest;
		this.loader = loader;
	}

	/**
	 * @see IPluginSource#getManifest()
	 */
	public ITreeData getManifest() {
		return manifest;
	}

	/**
	 * @see IPluginSource#getClassLoader()
	 */
	public ClassLoader getClassLoader() {
		return loader;
	}
}
