package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.VersionComparator;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A {@link Map} that understands {@link PluginDescriptor}
 * objects and can return matches based on versions.
 * <p>
 * <strong>Thread Safety:</strong> This class is not thread safe.
 * </p>
 */
public class PluginDescriptorMap
{

	private static final VersionComparator VERSION_COMPARATOR = new VersionComparator();

	/**
	 * <code>Map&lt;String (plugin ID), <code>SortedSet&lt;Version&gt;</code>&gt;</code>
	 */
	private Map plugins = new HashMap();


	/**
	 * <code>Map&lt;PluginDescriptor (key), Object (value)&gt;</code>
	 */
	private Map valueMap = new HashMap();


	/**
	 * Records the value under the descriptor and adds its version to the sorted version set for
	 * its ID. Two descriptors with equal ID and version share one entry in that set.
	 */
	public void put(IPluginDescriptor plugin, Object value)
	{
		valueMap.put(plugin, value);
		getVersions(plugin.getUniqueIdentifier()).add(plugin.getVersion());
	}


	/**
	 * Removing an unknown descriptor does nothing. The ID entry is dropped once its last version
	 * is gone, so contains(String) turns false.
	 */
	public void remove(IPluginDescriptor plugin)
	{
		valueMap.remove(plugin);
		SortedSet versions = (SortedSet)plugins.get(plugin.getUniqueIdentifier());
		if (versions == null)
		{
			// plugin not found
			return;
		}

		versions.remove(plugin.getVersion());
		if (versions.isEmpty())
		{
			plugins.remove(plugin.getUniqueIdentifier());
		}
	}


	/**
	 * Returns <code>true<code> if <code>p</code> is a key in this <code>PluginMap</code>.
	 * @param p The {@link IPluginDescriptor} to check.
	 * @return <code>true</code> if <code>p</code> is a key in this <code>PluginMap</code>,
	 * otherwise returns  <code>false</code>.
	 * @see {@link #contains(String, Version)} 
	 */
	public boolean contains(IPluginDescriptor p)
	{
		return valueMap.containsKey(p);
	}

	/**
	 * Returns <code>true<code> if <code>pluginId</code> is in this <code>PluginMap</code>.
	 * @param pluginId The plugin ID to search for.
	 * @return <code>true</code> if <code>pluginId</code> is in this <code>PluginMap</code>,
	 * otherwise returns  <code>false</code>.
	 * @see {@link #contains(String, Version)} 
	 */
	public boolean contains(String pluginId)
	{
		return plugins.containsKey(pluginId);
	}


	/**
	 * Returns <code>true<code> if a plugin with the id and version specified
   * by <code>pluginId</code> and <code>version</code> exists in this <code>PluginMap</code>.
	 * @return <code>true</code> if a plugin with the id and version specified
   * by <code>pluginId</code> and <code>version</code>exists in this <code>PluginMap</code>,
	 * otherwise <code>false</code>.
	 * @see {@link #contains(String)}
	 */
	public boolean contains(String pluginId, Version version)
	{
		return contains(pluginId, version, VersionMatchCondition.PERFECT);
	}


	/**
	 * Returns <code>true<code> if a plugin with the <code>pluginId</code> attribute of one of this <code>PluginDescriptorMap</code>'s
	 * keys has a version that matches <code>version</code> using the {@link VersionMatchCondition}
	 * <code>matchCondition</code>.
	 * @return <code>true</code> if a plugin with the <code>pluginId</code> attribute of one of this
	 * <code>PluginDescriptorMap</code>'s keys has a version that matches <code>version</code> using the given {@link VersionMatchCondition},
	 * otherwise <code>false</code>.
	 * @see {@link #contains(String)}
	 */
	public boolean contains(String pluginId, Version version, VersionMatchCondition matchCondition)
	{
		// This must come before getVersions. That method creates and keeps an empty set for an
		// unknown ID, which would make contains(String) true from then on.
		if (!this.contains(pluginId)) return false;

		SortedSet versionMap = getVersions(pluginId);
		// The sorted set tests membership with VersionComparator, not with equals.
		if (matchCondition.equals(VersionMatchCondition.PERFECT))
		{
			return versionMap.contains(version);
		}
		else
		{
			return !getMatchingVersions(pluginId, version, matchCondition).isEmpty();
		}
	}


	public Object get(IPluginDescriptor p)
	{
		return valueMap.get(p);
	}


	public Set keySet()
	{
		return valueMap.keySet();
	}


	/**
	 * Creates and registers an empty set on first use of an ID.
	 */
	private SortedSet getVersions(String pluginId)
	{
		SortedSet versions = (SortedSet)plugins.get(pluginId);
		if (versions == null)
		{
			versions = new TreeSet(VERSION_COMPARATOR); // SortedSet<Version>
			plugins.put(pluginId, versions);
		}
		return versions;
	}


	/**
	 * Ranges include v and exclude the upper bound. For v = 1.2.3: COMPATIBLE covers up to 2.0.0,
	 * EQUIVALENT up to 1.3.0, PERFECT up to 1.2.4. GREATER_OR_EQUAL has no upper bound. The
	 * returned sets are views backed by the stored version set.
	 */
	private SortedSet getMatchingVersions(String pluginId, Version v, VersionMatchCondition matchCondition)
	{
		// lots of computation-on-the-fly here, so we should figure out a way to cache these
		// calculations at some point

		if (matchCondition.equals(VersionMatchCondition.GREATER_OR_EQUAL))
		{
			return getVersions(pluginId).tailSet(v);
		}
		else if (matchCondition.equals(VersionMatchCondition.COMPATIBLE))
		{
			Version highestCompatibleVersionExclusive = new Version(v.getMajorComponent() + 1, 0, 0);
			return getVersions(pluginId).subSet(v, highestCompatibleVersionExclusive);
		}
		else if (matchCondition.equals(VersionMatchCondition.EQUIVALENT))
		{
			Version highestEquivalentVersionExclusive = new Version(v.getMajorComponent(), v.getMinorComponent() + 1, 0);
			return getVersions(pluginId).subSet(v, highestEquivalentVersionExclusive);
		}
		else if (matchCondition.equals(VersionMatchCondition.PERFECT))
		{
			Version highestPerfectVersionExclusive = new Version(v.getMajorComponent(), v.getMinorComponent(), v.getServiceComponent() + 1);
			return getVersions(pluginId).subSet(v, highestPerfectVersionExclusive);
		}

		// if weve reached this point, the match condition must have been invalid
		return new TreeSet(VERSION_COMPARATOR); // SortedSet<Version>
	}

	/**
	 * Counts descriptor keys, not distinct plugin IDs.
	 */
	public int size()
	{
		return valueMap.size();
	}
	
	public boolean isEmpty()
	{
		return size() == 0;
	}

	/**
	 * Both maps are cleared together so the version index never lists versions that have no value.
	 */
	public void clear()
	{
		valueMap.clear();
		plugins.clear();
	}
	
	public IPluginDescriptor[] getPluginDescriptors()
	{
	  IPluginDescriptor[] returnVal = new IPluginDescriptor[size()];
	  valueMap.keySet().toArray(returnVal);
	  return returnVal;
	}
}
