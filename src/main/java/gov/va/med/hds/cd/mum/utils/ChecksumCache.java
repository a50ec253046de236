package gov.va.med.hds.cd.mum.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Checksums of installed files, kept between runs in a serialized map (file path to
 * ChecksumCacheInfo) so unchanged files need not be read again. Enabled only between open and
 * close; the plugin locator opens it when asked to use the cache.
 */
public class ChecksumCache {

	private static Map cache;
	private static File cacheFile;

	/**
	 * @return true while a cache file is open
	 */
	public static boolean isEnabled() {
		return cache != null;
	}

	/**
	 * Reads the cache file (a missing or unreadable file gives an empty cache) and enables the
	 * cache.
	 * @param file the cache file
	 */
	public static synchronized void open(File file) {
		cacheFile = file;
		cache = null;
		if (file.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				try {
					cache = (Map) in.readObject();
				} finally {
					in.close();
				}
			} catch (Exception e) {
				cache = null;
			}
		}
		if (cache == null) {
			cache = new HashMap();
		}
	}

	/**
	 * Writes the cache file and disables the cache.
	 */
	public static synchronized void close() {
		if (cache == null) {
			return;
		}
		try {
			cacheFile.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile));
			try {
				out.writeObject(cache);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// the checksums are computed again next time
		}
		cache = null;
	}

	/**
	 * @param file a file (canonical form)
	 * @return its cached checksum, or -1 if none is cached or the file changed since
	 */
	public static synchronized long getCachedChecksum(File file) {
		if (cache != null) {
			ChecksumCacheInfo info = (ChecksumCacheInfo) cache.get(file.getPath());
			if (info != null && info.size == file.length()
				&& info.modDate == file.lastModified()) {
				return info.crc;
			}
		}
		return -1;
	}

	/**
	 * @param file a file (canonical form)
	 * @param crc its checksum as of now
	 */
	public static synchronized void updateCache(File file, long crc) {
		if (cache != null) {
			cache.put(file.getPath(), new ChecksumCacheInfo(crc, file.length(), file.lastModified()));
		}
	}
}
