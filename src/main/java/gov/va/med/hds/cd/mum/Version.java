package gov.va.med.hds.cd.mum;

/**
 * A plugin version: major[.minor[.service[.qualifier]]], for example "1", "0.9", "1.2.3" or
 * "0.2.3.test". Missing numbers count as 0, also in toString ("1.2" prints as "1.2.0", as plugin
 * directories and the version columns show it). The match rules are those
 * {@link VersionMatch} names: the version asked about comes first, the required one second.
 */
public class Version
{
	private int major;
	private int minor;
	private int service;
	private String qualifier;
	private String text;

	/**
	 * Parses a version string.
	 * @param version the version text
	 * @throws VersionFormatException if the text is null or not a version
	 */
	public Version(String version)
	{
		if (version == null)
		{
			throw new VersionFormatException("No version given");
		}
		String[] parts = version.split("\\.", -1);
		if (parts.length > 4)
		{
			// the qualifier may itself hold dots
			String q = version.substring(parts[0].length() + parts[1].length() + parts[2].length() + 3);
			parts = new String[] {parts[0], parts[1], parts[2], q};
		}
		int[] numbers = new int[3];
		for (int i = 0; i < parts.length && i < 3; i++)
		{
			numbers[i] = parseNumber(parts[i], version);
		}
		if (parts.length == 4 && parts[3].length() == 0)
		{
			throw new VersionFormatException("Invalid version '" + version + "'");
		}
		this.major = numbers[0];
		this.minor = numbers[1];
		this.service = numbers[2];
		this.qualifier = parts.length == 4 ? parts[3] : "";
		this.text = major + "." + minor + "." + service
			+ (this.qualifier.length() == 0 ? "" : "." + this.qualifier);
	}

	/**
	 * @param major the major number
	 * @param minor the minor number
	 * @param service the service number
	 */
	public Version(int major, int minor, int service)
	{
		this(major, minor, service, null);
	}

	/**
	 * @param major the major number
	 * @param minor the minor number
	 * @param service the service number
	 * @param qualifier the qualifier; null or "" for none
	 */
	public Version(int major, int minor, int service, String qualifier)
	{
		if (major < 0 || minor < 0 || service < 0)
		{
			throw new VersionFormatException("Negative version number");
		}
		this.major = major;
		this.minor = minor;
		this.service = service;
		this.qualifier = qualifier == null ? "" : qualifier;
		this.text = major + "." + minor + "." + service
			+ (this.qualifier.length() == 0 ? "" : "." + this.qualifier);
	}

	private static int parseNumber(String s, String version)
	{
		if (s.length() == 0)
		{
			throw new VersionFormatException("Invalid version '" + version + "'");
		}
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
			{
				throw new VersionFormatException("Invalid version '" + version + "'");
			}
		}
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			throw new VersionFormatException("Invalid version '" + version + "'");
		}
	}

	/**
	 * @return the major number
	 */
	public int getMajorComponent()
	{
		return major;
	}

	/**
	 * @return the minor number (0 if not written)
	 */
	public int getMinorComponent()
	{
		return minor;
	}

	/**
	 * @return the service number (0 if not written)
	 */
	public int getServiceComponent()
	{
		return service;
	}

	/**
	 * @return the qualifier, "" if there is none
	 */
	public String getQualifierComponent()
	{
		return qualifier;
	}

	/**
	 * @param other the required version
	 * @return true if this version is the same as or later than other (qualifiers compared as
	 *         text when the numbers are equal)
	 */
	public boolean isGreaterOrEqualTo(Version other)
	{
		return compareTo(other) >= 0;
	}

	/**
	 * @param other another version
	 * @return true if this version is later than other
	 */
	public boolean isGreaterThan(Version other)
	{
		return compareTo(other) > 0;
	}

	/**
	 * @param other the required version
	 * @return true if the major numbers are equal and this version is not earlier than other
	 */
	public boolean isCompatibleWith(Version other)
	{
		return major == other.major && isGreaterOrEqualTo(other);
	}

	/**
	 * @param other the required version
	 * @return true if the major and minor numbers are equal and this version is not earlier than
	 *         other
	 */
	public boolean isEquivalentTo(Version other)
	{
		return major == other.major && minor == other.minor && isGreaterOrEqualTo(other);
	}

	/**
	 * @param other the required version
	 * @return true if all numbers and the qualifier are equal
	 */
	public boolean isPerfect(Version other)
	{
		return compareTo(other) == 0;
	}

	private int compareTo(Version other)
	{
		if (major != other.major)
		{
			return major < other.major ? -1 : 1;
		}
		if (minor != other.minor)
		{
			return minor < other.minor ? -1 : 1;
		}
		if (service != other.service)
		{
			return service < other.service ? -1 : 1;
		}
		return qualifier.compareTo(other.qualifier);
	}

	/**
	 * Versions are equal when their numbers and qualifiers are ("1.2" equals "1.2.0").
	 */
	public boolean equals(Object obj)
	{
		return obj instanceof Version && compareTo((Version) obj) == 0;
	}

	public int hashCode()
	{
		return ((major * 31 + minor) * 31 + service) * 31 + qualifier.hashCode();
	}

	/**
	 * @return major.minor.service, and .qualifier if there is one
	 */
	public String toString()
	{
		return text;
	}
}
