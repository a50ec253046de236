package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * One file of a plugin as the configuration lists it: name, checksum, size, the packages it
 * holds, and whether it must be copied in the current update.
 */
public class SpecFileEntry {

	private String fileName;
	private long crc;
	private long size;
	private boolean update;
	private SimpleList packages;

	/**
	 * @param fileName the file name inside the plugin directory
	 * @param crc the expected checksum
	 * @param size the expected length in bytes
	 */
	public SpecFileEntry(String fileName, long crc, long size) {
		this.fileName = fileName;
		this.crc = crc;
		this.size = size;
	}

	/**
	 * @return the file name inside the plugin directory
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the expected checksum
	 */
	public long getCRC() {
		return crc;
	}

	/**
	 * @return the expected length in bytes
	 */
	public long getSize() {
		return size;
	}

	/**
	 * @return true if the file must be copied from the server
	 */
	public boolean getUpdate() {
		return update;
	}

	/**
	 * @param update true if the file must be copied from the server
	 */
	public void setUpdate(boolean update) {
		this.update = update;
	}

	/**
	 * Adds a package held by the file; null and packages already listed are ignored.
	 * @param pkg the package name
	 */
	public void addPackage(String pkg) {
		if (pkg == null) {
			return;
		}
		if (packages == null) {
			packages = new SimpleList();
		}
		packages.add(pkg);
	}

	/**
	 * @return the packages of the file, or null if none was added
	 */
	public SimpleList getPackages() {
		return packages;
	}
}
