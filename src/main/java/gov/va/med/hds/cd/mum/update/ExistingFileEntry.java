package gov.va.med.hds.cd.mum.update;

import java.io.File;

/**
 * One file of an installed plugin, with its checksum and size.
 */
public class ExistingFileEntry {

	private File file;
	private long crc;
	private long size;

	/**
	 * @param file the installed file
	 * @param crc its checksum
	 * @param size its length in bytes
	 */
	public ExistingFileEntry(File file, long crc, long size) {
		this.file = file;
		this.crc = crc;
		this.size = size;
	}

	/**
	 * @return the installed file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @return the checksum
	 */
	public long getCRC() {
		return crc;
	}

	/**
	 * @return the length in bytes
	 */
	public long getSize() {
		return size;
	}
}
