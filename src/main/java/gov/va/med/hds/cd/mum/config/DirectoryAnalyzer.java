/*
 * Collects class data for a directory tree of class files. A recursive walk first records every
 * subdirectory and class file and folds their sizes, paths and modification times into two
 * checksums. The class files are read and saved only when the cache reports that those checksums
 * no longer match. Validation runs on every call.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.MUMChecksum;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * DirectoryAnalyzer object is used to collect classes and information for all the classes
 * in a directory.
 */
public class DirectoryAnalyzer extends ClassCollectionAnalyzer {

	/**
	 * Class files found by the walk. Directories are checksummed but not listed.
	 */
	private SimpleList list;
	/**
	 * chksumSize takes file lengths and the final entry count. chksumOther takes paths and
	 * modification times.
	 */
	private MUMChecksum chksumSize;
	private MUMChecksum chksumOther;
	/**
	 * Number of directories and class files visited by the current walk.
	 */
	private long count;
	
	public DirectoryAnalyzer(ClassDataCache cache, IPluginExceptionManager errorManager) {
		super(cache, errorManager);
		list = new SimpleList();
		chksumSize = new MUMChecksum();
		chksumOther = new MUMChecksum();
	}
	protected void reset() {
		super.reset();
		list.clear();
		chksumSize.reset();
		chksumOther.reset();
		count = 0;
	}
	private void update(File file) {
		count++;
		// Directories contribute their length too, so their entries affect the size checksum.
		chksumSize.update(file.length());
		chksumOther.update(file.toString());
		chksumOther.update(file.lastModified());
		if (!file.isDirectory()) list.add(file);
	}
	public void analyzeDirectory(File dir) throws InvalidPluginException {
		reset();
		if (dir != null) {
			searchDirectory(dir);
			// The count is added after the walk, so adding or removing an entry changes the
			// fingerprint.
			chksumSize.update(count);
			// The directory's cache ID and both checksums decide whether stored class data is
			// stale. On a match, no file is read.
			if (needsClassData(ClassDataCache.Utils.getID(dir), chksumSize.getValue(), chksumOther.getValue())) {
				try {
					for (int i=0; i < list.size(); i++) {
						File file = (File)list.get(i);
						InputStream stream = new BufferedInputStream(new FileInputStream(file));
						analyzeClass(stream, true);
					}
					// Saved only after every file is analyzed. A failure jumps to error and skips
					// the save.
					saveClassData();
				} catch (FileNotFoundException e) {
					error(e);
				} catch (InvalidFileStreamException e) {
					error(e);
				}
			}
		}
		// Runs even for a null directory or a cache hit.
		validateClasses();
	}
	/**
	 * Search a directory and all subdirectories for class files
	 * @param dir
	 */
	private void searchDirectory(File dir) {
		update(dir);
		File[] files = dir.listFiles();
		// listFiles returns null when the path cannot be listed, so that directory contributes
		// only its own entry.
		if (files == null) return;
		for (int i=0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				searchDirectory(files[i]);
			} else if (files[i].getName().endsWith(".class")) {
				update(files[i]);
			}
			
		}
	}

}
