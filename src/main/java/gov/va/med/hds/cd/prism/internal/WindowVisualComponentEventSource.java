package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentEventSourceSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Visual component event source for containing window scopes, in which the
 * active {@link IPerspectiveReference} determines the current active
 * {@link IVisualComponentReference}.
 *
 */
public class WindowVisualComponentEventSource 
extends VisualComponentEventSourceSupport
{
	/**
	 * Perspecive event source from where active perspective and active visual 
	 * component will be derived from.
	 */
	private IPerspectiveEventSource perspectiveEventSource;
	
	/**
	 * Current active perspective.
	 */
	private IPerspectiveReference currentActivePerspective;

	/**
	 * Perspectives opened and not yet closed; each got the listeners through addListeners.
	 */
	private List openPerspectives = new ArrayList();

	/**
	 * @param perspectiveEventSource source of the perspective events
	 */
	public WindowVisualComponentEventSource(
		IPerspectiveEventSource perspectiveEventSource)
	{
		super();
		
		this.perspectiveEventSource = perspectiveEventSource;
		// The listener keeps currentActivePerspective current, so each later activation can fire a
		// deactivation for the component of the perspective it replaces.
		this.perspectiveEventSource.addPerspectiveListener(
			new PerspectiveListener());
		// Always save current perspective. We need it later to deactivate 
		// previous active IVisualComponent.
		this.currentActivePerspective =	perspectiveEventSource.getActivePerspective();
	}

	/**
	 * Override since active IVisualComponent obtained from active 
	 * IPerspectiveReference not from currentActiveVisualComponent ref
	 */
	public IVisualComponentReference getActiveVisualComponent()
	{
		// The answer always follows the source's current active perspective rather than any
		// reference held by the superclass. It is null when no perspective is active.
		IPerspectiveReference p = 
			perspectiveEventSource.getActivePerspective();
			
		if (p == null)
		{
			return null;
		}

		return p.getActiveVisualComponent();
	}

	/**
	 * Override adds/removes listener to active IPerspectiveReference
	 */
	public void addVisualComponentListener(
		IVisualComponentListener l)
	{
		// Keeping the listener in the superclass list lets addListeners attach it to perspectives
		// opened later. It is also attached to the active perspective now, so it hears that
		// perspective's events at once.
		super.addVisualComponentListener(l);

		IPerspectiveReference p =
			perspectiveEventSource.getActivePerspective();
			
		if (p != null)
		{
			p.addVisualComponentListener(l);
		}
	}

	public void removeVisualComponentListener(
		IVisualComponentListener l)
	{
		// The active perspective and every other open perspective are detached here, since
		// removeListeners at close no longer finds the listener.
		IPerspectiveReference p =
			perspectiveEventSource.getActivePerspective();
		
		if (p != null)
		{
			p.removeVisualComponentListener(l);
		}
		for (int i = 0; i < openPerspectives.size(); i++)
		{
			if (openPerspectives.get(i) != p)
			{
				((IPerspectiveReference)openPerspectives.get(i)).removeVisualComponentListener(l);
			}
		}

		super.removeVisualComponentListener(l);
	}

	/**
	 * Adds registered listeners to perspective IVisualComponent event source.
	 * 
	 * @param perspective perspective reference
	 */
	private void addListeners(
		IPerspectiveReference perspective)
	{
		// Copies every listener registered on this source onto the perspective's own event source.
		IVisualComponentListener[] listeners = 
			(IVisualComponentListener[])listenerList.getListeners(
				IVisualComponentListener.class);
			
		for (int i = 0; i < listeners.length; i++)
		{
			perspective.addVisualComponentListener(listeners[i]);
		}
	}
	
	private void removeListeners(
		IPerspectiveReference perspective)
	{
		IVisualComponentListener[] listeners = 
			(IVisualComponentListener[])listenerList.getListeners(
				IVisualComponentListener.class);
			
		for (int i = 0; i < listeners.length; i++)
		{
			perspective.removeVisualComponentListener(listeners[i]);
		}
	}

	/**
	 * Inner class for handling IPerspectiveEvents. 
	 */
	private class PerspectiveListener 
	extends PerspectiveAdapter
	{
		public void perspectiveActivated(PerspectiveEvent e)
		{
			// Null on the first activation when the constructor found no active perspective, so
			// there is nothing to deactivate.
			if (currentActivePerspective != null)
			{
				// fire event for currently active IVisualComponent losing 
				// active state
				fireComponentDeactivated(
				    currentActivePerspective.getActiveVisualComponent());
			}
			
			// Deactivation of the old component fires before activation of the new one. The field
			// is updated last, so the next activation deactivates this perspective's component.
			fireComponentActivated(e.getPerspective().getActiveVisualComponent());
			currentActivePerspective = e.getPerspective();
		}
		
		public void perspectiveClosed(PerspectiveEvent e)
		{
			// Listeners are detached from the closing perspective before this source fires
			// deactivated and closed events for its components.
			IPerspectiveReference p = e.getPerspective();
			
			// remove all listeners from IVisualComponent event source
			removeListeners(p);
			openPerspectives.remove(p);
			
			if (p == currentActivePerspective)
			{
				currentActivePerspective = null;
			}
			
			fireComponentDeactivated(p.getActiveVisualComponent());				 
			IVisualComponentReference[] components = p.getVisualComponents();
			for (int i = 0; i < components.length; i++)
			{
				fireComponentClosed(components[i]);
			}
		}
		
		public void perspectiveOpened(PerspectiveEvent e)
		{
			// Listeners are attached first, then an opened event fires for each component the
			// perspective already holds.
			IPerspectiveReference p = e.getPerspective();
			
			// add all listeners to IVisualcomponent event source
			addListeners(p);
			openPerspectives.add(p);
			IVisualComponentReference[] components = p.getVisualComponents();

			for (int i = 0; i < components.length; i++)
			{
				fireComponentOpened(components[i]);
			}
		}
	}
}
