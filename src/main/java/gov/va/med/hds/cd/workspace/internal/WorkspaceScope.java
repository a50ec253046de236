/*
 * Bundles a scope id with its own multicaster and model space, both built once in the constructor
 * and handed this scope and the logging source.
 */
package gov.va.med.hds.cd.workspace.internal;

import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

public class WorkspaceScope implements IWorkspaceScope
{
	private String id;
	private IMulticaster caster;
	private IModelSpace modelSpace;
	
	/**
	 * Each scope gets a fresh multicaster and model space, so scopes share neither models nor
	 * event wiring.
	 */
	public WorkspaceScope(ILoggingCapable logging, String id)
	{
		this.id = id;
		caster = new Multicaster(logging, this);
		modelSpace = new ModelSpace(logging, this);
	}
	
	public String getId()
	{
		return id;
	}
	
	public IMulticaster getMulticaster()
	{
		return caster;
	}

	public IModelSpace getModelSpace()
	{
		return modelSpace;
	}
}
