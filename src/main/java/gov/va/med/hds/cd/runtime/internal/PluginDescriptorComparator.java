/*
 * Orders plugin descriptors by unique identifier, and by version only when the identifiers match,
 * so all versions of one plugin sort together.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.VersionComparator;

import java.util.Comparator;

public class PluginDescriptorComparator implements Comparator
{
	private VersionComparator versionComparator = new VersionComparator();

	@Override
	public int compare(Object o1, Object o2)
	{
		IPluginDescriptor p1 = (IPluginDescriptor)o1;
		IPluginDescriptor p2 = (IPluginDescriptor)o2;

		if (!p1.getUniqueIdentifier().equals(p2.getUniqueIdentifier()))
		{
			// String compareTo is lexicographic and case-sensitive, so "a.b" sorts before "a.c".
			return p1.getUniqueIdentifier().compareTo(p2.getUniqueIdentifier());
		}
		else
		{
			// ids must be the same on the comparator
			return versionComparator.compare(p1.getVersion(), p2.getVersion());
		}
	}
}
