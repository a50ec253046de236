package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.internal.WindowVisualComponentEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;

import junit.framework.TestCase;

/**
 * Acts both as the perspective factory handed to the manager and as the listener whose callbacks
 * set the flags below.
 */
public class WindowVisualComponentEventSourceTest extends TestCase 
	implements IPerspectiveFactory, IVisualComponentListener {
	
	private PerspectiveManager manager;
	
	/**
	 * Each flag shows only that its event arrived at least once since the last reset, not the
	 * order or count of events.
	 */
	private boolean activated = false;
	private boolean deactivated = false;
	private boolean opened = false;
	private boolean closed = false;

	/**
	 * Constructor for WindowVisualComponentEventSourceTest.
	 * @param name the test name
	 */
	public WindowVisualComponentEventSourceTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		
		// Passing this as the factory makes every manager.open call come back through
		// createPerspective.
		manager = new PerspectiveManager(this, new MockWindow());
	}
	
	/**
	 * Builds a mock perspective that carries the descriptor the manager asked for.
	 */
	public IPerspectiveReference createPerspective(IPerspectiveDescriptor descriptor) {
		MockPerspective p = new MockPerspective();
		p.setDescriptor(descriptor);
		return p;
	}

	public void testVisualComponentEventProduction() {
		WindowVisualComponentEventSource source = new WindowVisualComponentEventSource(manager);
		// Registered before any perspective opens, so the first open's events are caught.
		source.addVisualComponentListener(this);
		
		// expect a window opened and visual component activated event
		IPerspectiveReference perspective1 = manager.open(new MockPerspectiveDescriptor("testPerspective1"));
		assertTrue(opened);
		assertTrue(activated);
		// Clearing the flags after each step keeps later assertions from passing on events raised
		// by an earlier step.
		reset();
		
		// expect a visual component deactivated event and visual component opened event
		IPerspectiveReference perspective2 = manager.open(new MockPerspectiveDescriptor("testPerspective2"));
		assertTrue(deactivated);
		assertTrue(opened);
		assertTrue(activated);
		reset();
		
		// expect an visual component deactivated event and visual component activated event
		manager.setActivePerspective(perspective1);
		assertTrue(deactivated);
		assertTrue(activated);
		reset();
		
		// expect an visual component deactivated event followed by a visual component closed event
		manager.close(perspective2);
		assertTrue(deactivated);
		assertTrue(closed);
		reset();
		
		// expect an visual component deactivated event followed by a visual component closed event
		manager.close(perspective1);
		assertTrue(deactivated);
		assertTrue(closed);
	}
	
	private void reset() {
		activated = false;
		deactivated = false;
		opened = false;
		closed = false;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentActivated(VisualComponentEvent)
	 */
	public void componentActivated(VisualComponentEvent e) {
		activated = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentDeactivated(VisualComponentEvent)
	 */
	public void componentDeactivated(VisualComponentEvent e) {
		deactivated = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentClosed(VisualComponentEvent)
	 */
	public void componentClosed(VisualComponentEvent e) {
		closed = true;
	}

	/**
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentOpened(VisualComponentEvent)
	 */
	public void componentOpened(VisualComponentEvent e) {
		opened = true;
	}
}
