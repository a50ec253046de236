/*
 * The test class is both the perspective factory handed to PerspectiveManager and the listener
 * that counts every kind of visual component event. Each test registers itself on a source, opens
 * two perspectives or windows so the first is not the latest, and removes itself. It then zeroes
 * the counter and makes the first one fire an event, expecting the count to stay at zero.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveFactory;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveReference;
import gov.va.med.hds.cd.prism.test.MockPerspective;
import gov.va.med.hds.cd.prism.test.MockPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.test.MockWindow;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;

import junit.framework.TestCase;

/**
 * A listener removed from the window's or the desktop's visual component source hears no more
 * events from any open perspective or window, the inactive ones included. Needs a display (the
 * mock windows are frames).
 */
public class VisualComponentEventSourceTest extends TestCase
	implements IPerspectiveFactory, IVisualComponentListener
{
	/**
	 * Incremented by all four listener methods, so one counter covers opened, closed, activated
	 * and deactivated events.
	 */
	private int events;

	public void testRemovedListenerLeavesInactivePerspective()
	{
		PerspectiveManager manager = new PerspectiveManager(this, new MockWindow());
		WindowVisualComponentEventSource source = new WindowVisualComponentEventSource(manager);
		source.addVisualComponentListener(this);
		// The cast holds because createPerspective below returns a FiringPerspective for every
		// descriptor; p2 is opened second so that p1 is no longer the newest.
		FiringPerspective inactive = (FiringPerspective) manager.open(new MockPerspectiveDescriptor("p1"));
		manager.open(new MockPerspectiveDescriptor("p2"));
		source.removeVisualComponentListener(this);
		events = 0;
		inactive.fire();
		assertEquals(0, events);
	}

	public void testRemovedListenerLeavesInactiveWindow()
	{
		DesktopWindowManager manager = new DesktopWindowManager();
		DesktopVisualComponentEventSource source = new DesktopVisualComponentEventSource(manager);
		source.addVisualComponentListener(this);
		IDesktopWindow inactive = new MockWindow();
		manager.open(inactive);
		manager.open(new MockWindow());
		source.removeVisualComponentListener(this);
		// Zeroed after removal so the events caused by the opens don't count. The next step casts
		// the first window's source to VisualComponentManager and opens a mock component in it,
		// which is an event the removed listener must not hear.
		events = 0;
		((VisualComponentManager) inactive.getVisualComponentEventSource()).open(
			new MockPerspective().getActiveVisualComponent());
		assertEquals(0, events);
	}

	/**
	 * Factory callback of PerspectiveManager; returning FiringPerspective is what lets the first
	 * test call fire().
	 */
	public IPerspectiveReference createPerspective(IPerspectiveDescriptor descriptor)
	{
		return new FiringPerspective(descriptor);
	}

	/**
	 * A PerspectiveReference with a null second argument and no component references; fire()
	 * triggers the inherited fireComponentOpened with a null component, so an event can be raised
	 * without a real component.
	 */
	private static class FiringPerspective extends PerspectiveReference
	{
		FiringPerspective(IPerspectiveDescriptor descriptor)
		{
			super(descriptor, null, new IVisualComponentReference[0]);
		}

		void fire()
		{
			fireComponentOpened(null);
		}
	}

	public void componentActivated(VisualComponentEvent e)
	{
		events++;
	}

	public void componentDeactivated(VisualComponentEvent e)
	{
		events++;
	}

	public void componentOpened(VisualComponentEvent e)
	{
		events++;
	}

	public void componentClosed(VisualComponentEvent e)
	{
		events++;
	}
}
