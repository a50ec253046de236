package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IBasePlugin;

import java.io.File;

/**
 * A plugin installed in the local plugins directory, with the checksum and size of each file.
 */
public interface IExistingPlugin extends IBasePlugin {

	/**
	 * @param index 0 to getFileCount() - 1
	 * @return the file entry
	 */
	public ExistingFileEntry getFile(int index);

	/**
	 * @return the number of files in the plugin directory
	 */
	public int getFileCount();

	/**
	 * @return the files of the plugin directory
	 */
	public File[] getFiles();
}
