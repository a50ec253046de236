/*
 * Records one plugin dependency: the required plugin id, a version and how versions are matched.
 * PluginDescriptor.addPrerequisite creates these, and hasPrerequisite compares their ids against
 * the plugin part of extension point ids.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

public class PluginPrerequisite implements IPluginPrerequisite
{
	/**
	 * The two-argument constructor uses this condition, so isMatchedAsGreaterOrEqual is true for
	 * prerequisites created without an explicit condition.
	 */
	public static final VersionMatchCondition DEFAULT_MATCH_CONDITION = VersionMatchCondition.GREATER_OR_EQUAL;

	private String id;
	private Version version;
	private VersionMatchCondition matchCondition;

	public PluginPrerequisite(String prereqId, Version prereqVersion)
	{
		this(prereqId, prereqVersion, DEFAULT_MATCH_CONDITION);
	}


	public PluginPrerequisite(String prereqId, Version prereqVersion, VersionMatchCondition matchCondition)
	{
		this.id = prereqId;
		this.version = prereqVersion;
		// A null condition is stored as is; because each isMatchedAs test calls equals on the
		// constant, all four then return false instead of throwing.
		this.matchCondition = matchCondition;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUniqueIdentifier()
	{
		return id;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Version getVersion()
	{
		return version;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMatchedAsGreaterOrEqual()
	{
		return VersionMatchCondition.GREATER_OR_EQUAL.equals(matchCondition);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMatchedAsCompatible()
	{
		return VersionMatchCondition.COMPATIBLE.equals(matchCondition);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMatchedAsEquivalent()
	{
		return VersionMatchCondition.EQUIVALENT.equals(matchCondition);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMatchedAsPerfect()
	{
		return VersionMatchCondition.PERFECT.equals(matchCondition);
	}

}
