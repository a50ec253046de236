package gov.va.med.hds.cd.mum.utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TimeZone;

/**
 * Small helpers of the update manager.
 */
public class MUMUtils {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * Makes a URL from a URL text or a file path. Text with a protocol is used as it is, except
	 * that "file://host/path" keeps the host as part of the path (a UNC share). A path, with '/'
	 * or '\' separators and an optional drive letter, becomes a file: URL.
	 * @param spec the text; null throws NullPointerException
	 * @return the URL
	 */
	public static URL newURL(String spec) throws MalformedURLException {
		String path = spec.replace('\\', '/');
		int colon = path.indexOf(':');
		if (colon > 1 && path.substring(0, colon).indexOf('/') < 0) {
			if (path.regionMatches(true, 0, "file://", 0, 7) && path.length() > 7
				&& path.charAt(7) != '/') {
				return new URL("file:////" + path.substring(7));
			}
			return new URL(spec);
		}
		if (path.startsWith("//")) {
			return new URL("file:" + "//" + path);
		}
		if (path.startsWith("/") && colon == 2) {
			return new URL("file:" + path);
		}
		if (colon == 1) {
			return new URL("file:/" + path);
		}
		return new File(spec).getAbsoluteFile().toURI().toURL();
	}

	/**
	 * @param className a class name such as "a.b.C" or "a.b.C$D"
	 * @return the part after the last '.' or '$'
	 */
	public static String getBaseClassName(String className) {
		int idx = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
		return className.substring(idx + 1);
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 * @param file the file or directory
	 */
	public static void deleteTree(File file) {
		deleteContents(file, null);
		file.delete();
	}

	/**
	 * Deletes what a directory holds, except the given files (and the directories leading to
	 * them). The directory itself stays.
	 * @param dir the directory
	 * @param keep files to keep; entries may be null
	 */
	public static void deleteTree(File dir, File[] keep) {
		deleteContents(dir, keep);
	}

	/**
	 * @return true if a kept file remains under dir
	 */
	private static boolean deleteContents(File dir, File[] keep) {
		boolean kept = false;
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (isKept(files[i], keep)) {
					kept = true;
				} else if (files[i].isDirectory() && deleteContents(files[i], keep)) {
					kept = true;
				} else {
					files[i].delete();
				}
			}
		}
		return kept;
	}

	private static boolean isKept(File file, File[] keep) {
		if (keep != null) {
			for (int i = 0; i < keep.length; i++) {
				if (keep[i] != null && keep[i].getAbsoluteFile().equals(file.getAbsoluteFile())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the number of whole days from 1 January 1970 to today, local time
	 */
	public static int getDaysSince1970() {
		long now = System.currentTimeMillis();
		return (int) ((now + TimeZone.getDefault().getOffset(now)) / MILLIS_PER_DAY);
	}
}
