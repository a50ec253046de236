/*
 * Checks that PerspectiveScopeRegistrar adds a workspace scope when a perspective opens and
 * removes it when the perspective closes. The test passes itself as the workspace, so the
 * registrar's addScope and removeScope calls land in this class. Both of those assert that the
 * scope id equals PrismUtilities.getPerspectiveScopeId for the test window and perspective
 * descriptor. The listener methods do nothing and getScope returns null.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.internal.PerspectiveScopeRegistrar;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceListener;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

import junit.framework.TestCase;

/**
 *
 * PerspectiveScopeRegistrarTest
 *
 */
public class PerspectiveScopeRegistrarTest extends TestCase
	implements IWorkspace
{
	private MockWindow w;
	private MockPerspective p;
	private int sourceCount = 0;
	private int listenerCount = 0;
	private PerspectiveScopeRegistrar r;
	
	public PerspectiveScopeRegistrarTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		w = new MockWindow();
		p = new MockPerspective();
		// The perspective needs a descriptor because the expected scope id is computed from it in
		// addScope and removeScope.
		p.setDescriptor(new MockPerspectiveDescriptor("scopeTestPerspective"));
		r = new PerspectiveScopeRegistrar(this);
	}

	public void testDispatcherAdditionAndRemoval()
	{
		// The opening event should lead to addScope and the closed event to removeScope; the
		// assertions run inside those callbacks, not in this method.
		r.perspectiveOpening(new PerspectiveEvent(this, p, w));
		r.perspectiveClosed(new PerspectiveEvent(this, p, w));
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.workspace.IWorkspace#addWorkspaceListener(gov.va.med.hds.cd.workspace.IWorkspaceListener)
	 */
	public void addWorkspaceListener(IWorkspaceListener l)
	{
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.workspace.IWorkspace#removeWorkspaceListener(gov.va.med.hds.cd.workspace.IWorkspaceListener)
	 */
	public void removeWorkspaceListener(IWorkspaceListener l)
	{
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.workspace.IWorkspace#getScope(java.lang.String)
	 */
	public IWorkspaceScope getScope(String scopeId)
	{
		return null;
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.workspace.IWorkspace#addScope(java.lang.String)
	 */
	public void addScope(String scopeId)
	{
		assertEquals(PrismUtilities.getPerspectiveScopeId(w, p.getDescriptor()), scopeId);
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.workspace.IWorkspace#removeScope(java.lang.String)
	 */
	public void removeScope(String scopeId)
	{
		assertEquals(PrismUtilities.getPerspectiveScopeId(w, p.getDescriptor()), scopeId);
	}
}
