/*
 * Keeps the known perspective descriptors and the one that is active, and notifies registered
 * listeners when a descriptor is opened, closed or activated. Descriptors are held twice: in a set
 * sorted by a descriptor comparator for listing, and in a map keyed by id that serves as the
 * membership test. add and remove update both collections together. setActivePerspective with a
 * descriptor adds it first when it is unknown. Each event wraps the descriptor in a
 * DescriptorOnlyPerspective, so listeners get the descriptor but no component.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveDescriptorComparator;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;

public class ActivePerspectiveModel implements IActivePerspectiveModel
{
	protected EventListenerList listeners = new EventListenerList();

	/**
	 * Sorted by PerspectiveDescriptorComparator; size, iterator and getDescriptors all follow this
	 * order.
	 */
	protected SortedSet/*IPerspectiveDescriptor*/ descriptorsByName = new TreeSet(new PerspectiveDescriptorComparator());
	/**
	 * The add and remove checks test membership against this map.
	 */
	protected Map/*<id:String, IPerspectiveDescriptor*/ descriptorsById   = new HashMap();

	protected IPerspectiveDescriptor activePerspective = null;
	
	/**
	 * @see gov.va.med.hds.cd.prism.perspective.internal.IActivePerspectiveModel#addPerspectiveListener(gov.va.med.hds.cd.prism.perspective.IPerspectiveListener)
	 */
	public void addPerspectiveListener(IPerspectiveListener p)
	{
		listeners.add(IPerspectiveListener.class, p);
	}
	
	/**
	 * @see gov.va.med.hds.cd.prism.perspective.internal.IActivePerspectiveModel#removePerspectiveListener(gov.va.med.hds.cd.prism.perspective.IPerspectiveListener)
	 */
	public void removePerspectiveListener(IPerspectiveListener p)
	{
		listeners.remove(IPerspectiveListener.class, p);
	}
	
	public void add(IPerspectiveDescriptor p)
	{
		// A descriptor whose id is already known is ignored, and no opened event fires.
		if (descriptorsById.containsKey(p.getId())) return;
		descriptorsByName.add(p);
		descriptorsById.put(p.getId(), p);
		firePerspectiveOpened(p);
	}
	
	public void remove(IPerspectiveDescriptor p)
	{
		if (descriptorsById.containsKey(p.getId()))
		{
			// The active perspective is reset whenever the active descriptor is removed;
			// this activation event fires before removal, so listeners still see it listed.
			if (activePerspective != null
				&& activePerspective.equals(p))
			{
				activePerspective = null;
				firePerspectiveActivated();
			}
			descriptorsByName.remove(p);
			descriptorsById.remove(p.getId());
			firePerspectiveClosed(p);
		}
	}
	
	public IPerspectiveDescriptor getActivePerspective()
	{
		return activePerspective;
	}
	
	/**
	 * Passing null clears the active perspective. The change test uses identity, so setting the
	 * same object twice fires only one activated event.
	 */
	public void setActivePerspective(IPerspectiveDescriptor p)
	{
		// ensure that the parameter has been added as a known perspective.
		if (p != null
			&& !descriptorsByName.contains(p))
		{
			add(p);
		}
		if (p != activePerspective)
		{
			activePerspective = p;
			firePerspectiveActivated();
		}
	}
	
	/**
	 * An unknown id is ignored. Unlike the descriptor overload, a known id fires an activated
	 * event even when it is already active.
	 */
	public void setActivePerspective(String id)
	{
		if (!descriptorsById.containsKey(id))
			return;
		activePerspective = (IPerspectiveDescriptor)descriptorsById.get(id);
		firePerspectiveActivated();
	}
	
	public int size()
	{
		return descriptorsByName.size();
	}
	
	public Iterator/*<IPerspectiveDescriptor>*/ iterator()
	{
		return descriptorsByName.iterator();
	}
	
	protected void firePerspectiveActivated()
	{
		// The active descriptor may be null here, after remove or setActivePerspective(null), so
		// listeners can receive a wrapper around null.
		PerspectiveEvent event =
			new PerspectiveEvent(this, new DescriptorOnlyPerspective(getActivePerspective()), null);
		// getListeners returns a new array, so a listener that adds or removes listeners during
		// dispatch does not disturb this loop.
		EventListener[] listeners = this.listeners.getListeners(IPerspectiveListener.class);
		for (int i=0; i < listeners.length; i++)
		{
			IPerspectiveListener pl = (IPerspectiveListener)listeners[i];
			pl.perspectiveActivated(event);
		}
	}
	
	protected void firePerspectiveOpened(IPerspectiveDescriptor p)
	{
		PerspectiveEvent event = new PerspectiveEvent(this, new DescriptorOnlyPerspective(p), null);
		EventListener[] listeners = this.listeners.getListeners(IPerspectiveListener.class);
		for (int i=0; i < listeners.length; i++)
		{
			IPerspectiveListener pl = (IPerspectiveListener)listeners[i];
			pl.perspectiveOpened(event);
		}
	}
	
	protected void firePerspectiveClosed(IPerspectiveDescriptor p)
	{
		PerspectiveEvent event = new PerspectiveEvent(this, new DescriptorOnlyPerspective(p), null);
		EventListener[] listeners = this.listeners.getListeners(IPerspectiveListener.class);
		for (int i=0; i < listeners.length; i++)
		{
			IPerspectiveListener pl = (IPerspectiveListener)listeners[i];
			pl.perspectiveClosed(event);
		}
	}
	
	/**
	 * Returns a new array in sorted-name order; changing it does not change the model.
	 */
	public IPerspectiveDescriptor[] getDescriptors() {
		return (IPerspectiveDescriptor[]) descriptorsByName.toArray(
			new IPerspectiveDescriptor[descriptorsByName.size()]);
	}
}
