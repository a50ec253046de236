package gov.va.med.hds.cd.mum.utils;

import java.io.Serializable;

/**
 * A cached checksum, valid while the file keeps this size and modification date.
 */
public class ChecksumCacheInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** the checksum */
	public long crc;
	/** the file length when the checksum was taken */
	public long size;
	/** the file modification date when the checksum was taken */
	public long modDate;

	/**
	 * @param crc the checksum
	 * @param size the file length
	 * @param modDate the file modification date
	 */
	public ChecksumCacheInfo(long crc, long size, long modDate) {
		this.crc = crc;
		this.size = size;
		this.modDate = modDate;
	}
}
