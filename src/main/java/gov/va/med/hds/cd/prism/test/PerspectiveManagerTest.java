/*
 * Drives a PerspectiveManager through open, activate and close, with the test itself acting as the
 * factory that builds perspectives and as the listener that records events. setUp gives each test
 * a fresh manager on a MockWindow and registers this object as its listener. Each listener
 * callback stores the perspective from its event in the matching field. The test checks which
 * fields are set after each step and calls reset between steps, so a value left over from an
 * earlier step cannot satisfy a later assertion.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;

import junit.framework.TestCase;

/**
 *
 * PerspectiveManagerTest
 *
 */
public class PerspectiveManagerTest extends TestCase
	implements IPerspectiveFactory, IPerspectiveListener
{
	private PerspectiveManager manager;
	
	private MockPerspectiveDescriptor perspective1 = new MockPerspectiveDescriptor("testPerspective1");
	private MockPerspectiveDescriptor perspective2 = new MockPerspectiveDescriptor("testPerspective2");
	
	private MockPerspective p1 = new MockPerspective();
	private MockPerspective p2 = new MockPerspective();
	
	/**
	 * One slot per lifecycle event, null until the matching callback fires.
	 */
	private IPerspectiveReference activated = null;
	private IPerspectiveReference opening = null;
	private IPerspectiveReference opened = null;
	private IPerspectiveReference closing = null;
	private IPerspectiveReference closed = null;
	
	public PerspectiveManagerTest(String name)
	{
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		manager = new PerspectiveManager(this, new MockWindow());
		manager.addPerspectiveListener(this);
	}

	public void testPerspectiveLifeCycleEvents()
	{
		// Opening the first perspective should fire opening, opened and activated, with the opened
		// and activated references equal to the returned one, and should make it active.
		IPerspectiveReference p1 = manager.open(perspective1);
		assertNotNull(opening);
		assertNotNull(opened);
		assertTrue(p1.equals(opened));
		assertNotNull(activated);
		assertTrue(p1.equals(activated));
		assertEquals(1, manager.getPerspectiveCount());
		assertTrue(p1.equals(manager.getActivePerspective()));
		
		reset();
		IPerspectiveReference p2 = manager.open(perspective2);
		assertNotNull(opening);
		assertNotNull(opened);
		assertTrue(p2.equals(opened));
		assertNotNull(activated);
		assertTrue(p2.equals(activated));
		assertEquals(2, manager.getPerspectiveCount());
		assertTrue(p2.equals(manager.getActivePerspective()));
		
		reset();
		// Switching back to p1 should fire activation for p1; the other slots are not checked in
		// this step.
		manager.setActivePerspective(p1);
		assertNotNull(activated);
		assertTrue(p1.equals(activated));
		assertTrue(p1.equals(manager.getActivePerspective()));
		
		reset();
		// p1 is active at this point, so closing it should fire closing and closed for p1 and then
		// activate p2, the only perspective left.
		manager.close(p1);
		assertNotNull(closing);
		assertTrue(p1.equals(closing));
		assertNotNull(closed);
		assertTrue(p1.equals(closed));
		assertNotNull(activated);
		assertTrue(p2.equals(activated));
		assertTrue(p2.equals(manager.getActivePerspective()));
		
		reset();
		// Closing the last perspective leaves none active, so getActivePerspective must return
		// null; activation is not asserted here.
		manager.close(p2);
		assertNotNull(closing);
		assertTrue(p2.equals(closing));
		assertNotNull(closed);
		assertTrue(p2.equals(closed));
		assertNull(manager.getActivePerspective());
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveFactory#createPerspective(gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor)
	 */
	public IPerspectiveReference createPerspective(
		IPerspectiveDescriptor descriptor)
	{
		// Factory callback used by the manager under test; each returned MockPerspective carries
		// the descriptor it was asked to build.
		MockPerspective p = new MockPerspective();
		p.setDescriptor(descriptor);
		return p;
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveActivated(PerspectiveEvent e)
	{
		activated = e.getPerspective();
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosed(PerspectiveEvent e)
	{
		closed = e.getPerspective();
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpened(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveOpened(PerspectiveEvent e)
	{
		opened = e.getPerspective();
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosing(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveClosing(PerspectiveEvent e)
	{
		closing = e.getPerspective();
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpening(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
	 */
	public void perspectiveOpening(PerspectiveEvent e)
	{
		opening = e.getPerspective();
	}
	
	/**
	 * Clears all five event slots so the next step's assertNotNull checks see only events from
	 * that step.
	 */
	private void reset()
	{
		activated = null;
		opening = null;
		opened = null;
		closing = null;
		closed = null;
	}
	
}
