package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

/**
 * One plugin as the application gets it: its manifest and the class loader of its jars.
 */
public interface IPluginSource
{
	/**
	 * @return the plugin's manifest.xml as tree data
	 */
	ITreeData getManifest();

	/**
	 * @return the class loader that loads the plugin's classes
	 */
	ClassLoader getClassLoader();
}
