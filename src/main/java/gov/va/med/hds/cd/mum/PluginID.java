package gov.va.med.hds.cd.mum;

import java.util.HashMap;
import java.util.Map;

/**
 * Object representing a unique single instance of a plugin or virtual plugin identifier and version.
 * There is only one of these objects, depending on the plugin id and version, regardless of the
 * number of instances of this plugin or virtual plugin throughout the application.
 */
public class PluginID 
{
	// Static instances
	private static Map map = new HashMap();
	/**
	 * Scratch buffer reused by every getUniqueID call. The key is copied out before the buffer is
	 * reused.
	 */
	private static StringBuffer buf = new StringBuffer();
	
	// Class member variables
	private String id;
	private String uniqueID;
	private Version version;
	//	 Constructors
	private PluginID(String name, String id, String version)
	{
		this(name, id, new Version(version));
	}
	private PluginID(String name, String id, Version version)
	{
		super();
		// The constructor's "name" is the plugin ID, and its "id" is the ID/version key, e.g.
		// "gov.va.med.hds.itc.data_access v2.2.1".
		this.id = name;
		this.uniqueID = id;
		this.version = version;
	}
	//	 End constructor

	/**
	 * Given a plugin or virtual plugin id and version string, return the appropriate
	 * PluginID object instances that represents that unique plugin ID/version pair,
	 * creating this instance if necessary.
	 * 
	 * @param name	the plugin or virtual plugin ID, e.g. &quot;gov.va.med.hds.itc.data_access&quot;
	 * @param version	the plugin or virtual plugin version
	 * @return the instance of the PluginID object appropriate for the given ID/version pair.
	 */
	public static PluginID getPluginID(String name, String version)
	{
		// The two overloads share an instance only when Version.toString() gives the same text as
		// the version string passed here.
		String id = getUniqueID(name, version);
		PluginID result = (PluginID)map.get(id);
		if (null == result)
		{
			result = new PluginID(name, id, version);
			map.put(id, result);
		}
		return result;
	}

	/**
	 * Given a plugin id and version object, return the appropriate
	 * PluginID object instance that represents that unique
	 * plugin ID/version pair, creating this instance if necessary.
	 * 
	 * @param name	the plugin or virtual plugin ID, e.g. &quot;gov.va.med.hds.itc.data_access&quot;
	 * @param version	the plugin or virtual plugin version
	 * @return the instance of the PluginID object appropriate for the given ID/version pair.
	 */
	public static PluginID getPluginID(String name, Version version)
	{
		// A null Version throws NullPointerException here, before getUniqueID checks its
		// arguments.
		String id = getUniqueID(name, version.toString());
		PluginID result = (PluginID)map.get(id);
		if (null == result)
		{
			result = new PluginID(name, id, version);
			map.put(id, result);
		}
		return result;
	}

	/**
	 * Formats the plugin or virtual plugin ID and version pair as the ID
	 * followed by &quot; v&quot; and the version.
	 *  
	 * @param name	the plugin or virtual plugin ID
	 * @param version	the plugin or virtual plugin version
	 * @return the unique ID/version string
	 */
	private static String getUniqueID(String name, String version)
	{
		// Null and empty values are rejected, so no key lacking an ID or version is ever cached.
		if (name == null || version == null) {
			throw new NullPointerException();
		}
		if (name.length() == 0 || version.length() == 0) {
			throw new IllegalArgumentException();
		}
		buf.setLength(0);
		buf.append(name);
		buf.append(" v");
		buf.append(version);
		return buf.substring(0, buf.length());
	}
	
	/**
	 * Empties the map of cached PluginID instances.
	 */
	public static void reset()
	{
		// PluginIDs obtained earlier stay usable, but a later lookup of the same pair returns a
		// new instance. No equals is defined, so the old and new instances compare unequal.
		map.clear();	
	}
	/**
	 * @return Returns the ID of the Plugin id/version.
	 */
	public String getID() 
	{
		return this.id;
	}
	/**
	 * @return Returns the plugin version.
	 */
	public Version getVersion()
	{
		return version;
	}
	public String toString()
	{
		return uniqueID;	
	}
}
