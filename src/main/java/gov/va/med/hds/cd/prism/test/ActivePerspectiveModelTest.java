/*
 * Checks how ActivePerspectiveModel handles adding, duplicate adding, removing and switching the
 * active perspective. The test registers itself as the model's perspective listener, so the
 * activated, opened and closed handlers all write the event's descriptor into the shared field pd.
 * A test sets pd to null before a step, so the next assertion on pd shows whether that step fired
 * an event. The closing and opening callbacks record nothing.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.ActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.IActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveDescriptor;

import junit.framework.TestCase;

/**
 * Unit tests for ActivePerspectiveModel.
 */
public class ActivePerspectiveModelTest extends TestCase implements IPerspectiveListener {

	/**
	 * A fresh model is built by setUp for each test method, so sizes always start at zero.
	 */
	private IActivePerspectiveModel model;
	
	/**
	 * Holds the descriptor from the last recorded event; a null value means no recorded event has
	 * arrived since the last reset.
	 */
	private IPerspectiveDescriptor pd = null;
	
	/**
	 * Creates unit test.
	 * @param name the test name
	 */
	public ActivePerspectiveModelTest(final String name) {
		super(name);
	}
	
	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		model = new ActivePerspectiveModel();
		// The listener is registered before any add, so the events from every later add,
		// activation and removal reach the handlers.
		model.addPerspectiveListener(this);
	}
	
	/**
	 * Test add.
	 */
	public void testAdd() {
		PerspectiveDescriptor testDescriptor = 
			new PerspectiveDescriptor("testAdd", "testAdd", new MockLayout());
		assertEquals(0, model.size());
		model.add(testDescriptor);
		assertEquals(testDescriptor, pd);
		assertEquals(1, model.size());
		assertNull(model.getActivePerspective());
	}
	
	/**
	 * Test add of duplicates.
	 */
	public void testAddDuplicate() {
		PerspectiveDescriptor testDescriptor = 
			new PerspectiveDescriptor("testAddDuplicate", "testAddDuplicate", new MockLayout());
		model.add(testDescriptor);
		assertEquals(testDescriptor, pd);
		pd = null;
		model.add(testDescriptor);
		assertEquals(1, model.size());
		assertNull(pd);
	}
	
	/**
	 * Test remove.
	 */
	public void testRemove() {
		PerspectiveDescriptor testDescriptor = 
			new PerspectiveDescriptor("testRemove", "testRemove", new MockLayout());
		model.add(testDescriptor);
		model.setActivePerspective(testDescriptor);
		pd = null;
		assertEquals(1, model.size());
		model.remove(testDescriptor);
		assertEquals(0, model.size());
		assertEquals(testDescriptor, pd);
		// Removing the active perspective also clears the active slot.
		assertNull(model.getActivePerspective());
	}

	/**
	 * Test active perspective.
	 */
	public void testActivePerspective() {
		PerspectiveDescriptor testDescriptor1 = 
			new PerspectiveDescriptor("test1", "test1", new MockLayout());
		PerspectiveDescriptor testDescriptor2 = 
			new PerspectiveDescriptor("test2", "test2", new MockLayout());
		model.add(testDescriptor1);
		model.add(testDescriptor2);
		pd = null;
		model.setActivePerspective(testDescriptor1);
		assertEquals(testDescriptor1, model.getActivePerspective());
		assertEquals(testDescriptor1, pd);
		model.setActivePerspective(testDescriptor2);
		assertEquals(testDescriptor2, model.getActivePerspective());
		assertEquals(testDescriptor2, pd);
		// The cast fixes which setActivePerspective signature receives the null.
		model.setActivePerspective((IPerspectiveDescriptor) null);
		assertNull(model.getActivePerspective());
		// pd still held testDescriptor2 before this step, so this passes only if deactivation
		// fired an event whose perspective has a null descriptor.
		assertNull(pd);
	}
	

	/**
	 * Event handler.
	 * @param e the event
	 */
	public void perspectiveActivated(final PerspectiveEvent e) {
		pd = e.getPerspective().getDescriptor();
	}

	/**
	 * Event handler.
	 * @param e the event
	 */
	public void perspectiveClosed(final PerspectiveEvent e) {
		pd = e.getPerspective().getDescriptor();
	}

	/**
	 * Empty implementation.
	 * @param e the event
	 */
	public void perspectiveClosing(final PerspectiveEvent e) {
	}

	/**
	 * Event handler.
	 * @param e the event
	 */
	public void perspectiveOpened(final PerspectiveEvent e) {
		pd = e.getPerspective().getDescriptor();
	}

	/**
	 * Empty implementation.
	 * @param e the event
	 */
	public void perspectiveOpening(final PerspectiveEvent e) {
	}

}
