package gov.va.med.hds.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtilities
{
	private StreamUtilities()
	{
	}

	/**
	 * Reads a stream to its end, leaving it open.
	 * @param in the stream
	 * @return every byte read
	 * @throws IOException if reading fails
	 */
	public static byte[] convertStreamToByteArray(InputStream in) throws IOException
	{
		return convertStreamToByteArray(in, false);
	}

	/**
	 * Reads a stream to its end.
	 * @param in the stream
	 * @param close whether to close the stream afterwards (also on failure)
	 * @return every byte read
	 * @throws IOException if reading fails
	 */
	public static byte[] convertStreamToByteArray(InputStream in, boolean close) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		}
		finally
		{
			if (close)
			{
				in.close();
			}
		}
	}

	static void copy(InputStream in, java.io.OutputStream out) throws IOException
	{
		byte[] buf = new byte[8192];
		for (int n = in.read(buf); n >= 0; n = in.read(buf))
		{
			out.write(buf, 0, n);
		}
	}
}
