package gov.va.med.hds.cd.mum.test;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Platform checks for tests that only mean something on Windows.
 */
public class WinUtils
{
	private WinUtils()
	{
	}

	/**
	 * @return true when running on Windows
	 */
	public static boolean isWindows()
	{
		return System.getProperty(IMUMTestConstants.OS_NAME_PROPERTY, "").toLowerCase().startsWith("windows");
	}

	/**
	 * @return true when not running on Windows
	 */
	public static boolean notWindows()
	{
		return !isWindows();
	}

	/**
	 * @return this machine's host name, or "" if it can't be found
	 */
	public static String getMachineName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (UnknownHostException e)
		{
			return "";
		}
	}
}
