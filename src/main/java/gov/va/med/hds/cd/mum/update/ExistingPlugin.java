/*
 * Describes a plugin already installed on disk, built from its directory. The constructor checks
 * that the path exists and is a directory, splits the directory name into an ID and a Version,
 * then records every direct entry with its checksum and length and requires a manifest.xml. A
 * missing path raises FileNotFoundException, and other problems raise
 * InvalidPluginDirectoryException through badDir.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ExistingPlugin implements IExistingPlugin, IUpdateConstants {

	private String id;
	private String directory;
	private List files;
	private Version version;
	
	
	protected ExistingPlugin(File pluginDir) throws FileNotFoundException,
		InvalidPluginDirectoryException {

		if (pluginDir == null) {
			badDir(null);
		}
		if (! pluginDir.exists()) {
			throw new FileNotFoundException();
		}
		if (! pluginDir.isDirectory()) {
			badDir(FILE_NOT_DIRECTORY);
		}
		parse(pluginDir);
		getFiles(pluginDir);
	}


	private void parse(File pluginDir) throws InvalidPluginDirectoryException {
		directory = pluginDir.getName();

		// The name is split at the first underscore: "core_1.2.0" gives ID "core" and version
		// "1.2.0", while "my_plug_1.0" gives ID "my" and version "plug_1.0", which must then parse
		// as a Version. A missing, leading or trailing underscore is rejected.
		int idx = directory.indexOf("_");
		if (idx <= 0 || idx == directory.length() - 1) {
			badDir(INVALID_DIRECTORY_ENTRY);
		}
		id = directory.substring(0, idx);
		
		try {
			version = new Version(directory.substring(idx + 1));
		} catch (VersionFormatException e) {
			badDir(INVALID_PLUGIN_VERSION, e);
		}
	}


	private void getFiles(File pluginDir) throws InvalidPluginDirectoryException {

		boolean noManifest = true;		
		files = new ArrayList();
		ChecksumCalculator calc = new ChecksumCalculator();

		File[] list = pluginDir.listFiles();
		// listFiles is not recursive. Subdirectories appear as entries too, and their contents are
		// not listed.
		for(int i = 0; i < list.length; i++){
			// The manifest name must match exactly, including case.
			if(list[i].getName().equals("manifest.xml")){
				noManifest = false;
			}
			long crc = calc.calcCachedChecksum(list[i]);
			files.add(new ExistingFileEntry(list[i],crc,list[i].length()));
		}
		if(noManifest){
			badDir(MISSING_MANIFEST_FILE);
		}
	}
	

	private void badDir(String message) 
		throws InvalidPluginDirectoryException {
		badDir(message, null);
	}

	
	private void badDir(String message, Throwable cause) 
		throws InvalidPluginDirectoryException {
		// With no message, the exception carries only the cause.
		if (message == null) {
			throw new InvalidPluginDirectoryException(cause);
		}
		throw new InvalidPluginDirectoryException(message, cause);
	}

	
	public ExistingFileEntry getFile(int index) {
		return (ExistingFileEntry)files.get(index);
	}
	

	public String getID() {
		return id;
	}


	public Version getVersion() {
		return version;
	}
	
	
	public String getDirectory() {
		return directory;
	}
	
	
	public int getFileCount() {
		return files.size();
	}


	/**
	 * Builds the array in the same order the entries were recorded.
	 */
	public File[] getFiles() {
		File[] fileList = new File[getFileCount()];
		for (int i = 0; i < fileList.length; i++) {
			fileList[i] = getFile(i).getFile();
		}
		return fileList;
	}
}
