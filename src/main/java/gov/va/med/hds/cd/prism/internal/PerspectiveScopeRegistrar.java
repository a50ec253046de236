/*
 * Adds a workspace scope when a perspective starts opening and removes it when the perspective has
 * closed. The scope id comes from PrismUtilities, combining the perspective's window and its
 * descriptor, so the opening and closing events for one window and descriptor resolve to the same
 * scope.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.workspace.IWorkspace;

/**
 * Register perspective-specific scopes with the workspace.
 */
public class PerspectiveScopeRegistrar extends PerspectiveAdapter
	implements IPerspectiveListener
	{
	private IWorkspace workspace;
	
	public PerspectiveScopeRegistrar(IWorkspace workspace)
		{
		this.workspace = workspace;
		}

	/**
	 * Perspective opening.
	 */
	public void perspectiveOpening(PerspectiveEvent e)
		{
		workspace.addScope(getScopeId(e));
		}

	/**
	 * Perspective closed.
	 */
	public void perspectiveClosed(PerspectiveEvent e)
		{
		workspace.removeScope(getScopeId(e));
		}

	private String getScopeId(PerspectiveEvent e)
		{
		return (PrismUtilities.getPerspectiveScopeId(
			e.getWindow(), e.getPerspective().getDescriptor()));
		}
	}
