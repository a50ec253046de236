/*
 * Fake desktop window for perspective tests, built on JFrame so that it is also its own frame. It
 * owns one MockPerspective, which is always reported as both the active perspective and the only
 * one, and a VisualComponentManager that serves as the event source. Perspective listeners are
 * kept in an EventListenerList, but nothing here fires events to them, and setActivePerspective
 * has no effect.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.event.EventListenerList;

/**
 *
 * MockWindow
 *
 */
public class MockWindow extends JFrame implements IDesktopWindow
{
	private EventListenerList listenerList = new EventListenerList();
	private IDesktop desktop;
	private MockPerspective perspective = new MockPerspective();
	private VisualComponentManager manager = new VisualComponentManager();
	
	public MockWindow()
	{
		// The no-argument form leaves the desktop null, so getDesktop returns null for such
		// windows.
		this(null);
	}

	public MockWindow(IDesktop desktop)
	{
		this.desktop = desktop;
	}

	/* (non-javadoc)
	 * @see gov.va.med.hds.cd.prism.IDesktopWindow#getDesktop()
	 */
	public IDesktop getDesktop()
	{
		return desktop;
	}

	public JFrame getFrame()
	{
		return this;
	}

	public ActionMap getActionMap()
	{
		return null;
	}

	public IVisualComponentEventSource getVisualComponentEventSource()
	{
		return manager;
	}

	public void addPerspectiveListener(IPerspectiveListener l)
	{
		listenerList.add(IPerspectiveListener.class, l);
	}

	public IPerspectiveReference getActivePerspective()
	{
		return perspective;
	}

	public void removePerspectiveListener(IPerspectiveListener l)
	{
		listenerList.remove(IPerspectiveListener.class, l);
	}

	public IPerspectiveReference[] getPerspectives()
	{
		// A new one-element array is built on each call, so callers can change it without touching
		// the window's state.
		return new IPerspectiveReference[] {perspective};
	}

	public void setActivePerspective(String perspectiveId)
	{
	}
}
