package gov.va.med.hds.util.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * File helpers: copying and file name extensions.
 */
public class FileUtilities
{
	private FileUtilities()
	{
	}

	/**
	 * Copies what a URL points at into a file, making the file's folder if needed.
	 * @param source the URL to read
	 * @param dest the file to write (replaced if it exists)
	 * @throws CopyFailedException if the source is null or can't be read, or dest can't be written
	 */
	public static void copy(URL source, File dest) throws CopyFailedException
	{
		if (source == null)
		{
			throw new CopyFailedException("No source to copy to " + dest);
		}
		try
		{
			copy(source.openStream(), dest);
		}
		catch (IOException e)
		{
			throw new CopyFailedException("Can't copy " + source + " to " + dest, e);
		}
	}

	/**
	 * Copies a file, making the destination's folder if needed; the copy keeps the source's
	 * modification time.
	 * @param source the file to read
	 * @param dest the file to write (replaced if it exists)
	 * @throws CopyFailedException if source is not a readable file, or dest can't be written
	 */
	public static void copy(File source, File dest) throws CopyFailedException
	{
		if (!source.isFile())
		{
			throw new CopyFailedException("Not a file: " + source);
		}
		try
		{
			copy(new FileInputStream(source), dest);
		}
		catch (IOException e)
		{
			throw new CopyFailedException("Can't copy " + source + " to " + dest, e);
		}
		dest.setLastModified(source.lastModified());
	}

	private static void copy(InputStream in, File dest) throws IOException
	{
		try
		{
			File dir = dest.getAbsoluteFile().getParentFile();
			if (dir != null)
			{
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(dest);
			try
			{
				StreamUtilities.copy(in, out);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Returns the extension of a file name in lower case, without the dot ("Log.XML" gives "xml").
	 * @param f the file
	 * @return the extension, or null if the name has none or there is no file
	 */
	public static String getFileExtension(File f)
	{
		if (f == null)
		{
			return null;
		}
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i <= 0 || i == name.length() - 1)
		{
			return null;
		}
		return name.substring(i + 1).toLowerCase();
	}
}
