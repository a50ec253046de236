/*
 * Copies a three-byte file into a subfolder that does not exist yet, then copies that copy again
 * by its file URL, and reads the final file back to check its bytes. It also checks how the
 * extension is found and that copying a missing source throws CopyFailedException.
 */
package gov.va.med.hds.util.io;

import java.io.File;
import java.io.FileOutputStream;

import junit.framework.TestCase;

/**
 * Copies as the update and loader tests make them.
 */
public class FileUtilitiesTest extends TestCase
{
	public void testCopiesFileAndUrl() throws Exception
	{
		// Creating and then deleting a temp file reserves a unique name, which is reused as a
		// fresh directory.
		File dir = File.createTempFile("fileutil", "");
		dir.delete();
		File src = new File(dir, "a.JAR");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(src);
		out.write(new byte[] {1, 2, 3});
		out.close();
		File dest = new File(dir, "sub/b.jar");
		FileUtilities.copy(src, dest);
		File dest2 = new File(dir, "c.jar");
		FileUtilities.copy(dest.toURI().toURL(), dest2);
		byte[] read = StreamUtilities.convertStreamToByteArray(new java.io.FileInputStream(dest2), true);
		assertEquals(3, read.length);
		assertEquals(3, read[2]);
		// The source is named "a.JAR", so the extension comes back lowercased; the directory's
		// name has no dot, so it gives null.
		assertEquals("jar", FileUtilities.getFileExtension(src));
		assertNull(FileUtilities.getFileExtension(dir));
		try
		{
			FileUtilities.copy(new File(dir, "missing"), dest2);
			fail("missing source");
		}
		catch (CopyFailedException expected)
		{
		}
		dest2.delete();
		dest.delete();
		dest.getParentFile().delete();
		src.delete();
		dir.delete();
	}
}
