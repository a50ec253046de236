/*
 * A base class that holds a Swing listener list of visual component listeners and four protected
 * fire methods. Subclasses call these methods to report that a component was opened, closed,
 * activated or deactivated. Each fire method wraps the reference in one new event with this object
 * as its source and delivers that same event to every listener registered at the moment of firing.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;

import javax.swing.event.EventListenerList;

public abstract class VisualComponentEventSourceSupport 
implements IVisualComponentEventSource {

	/**
	 * Every listener here is stored under the IVisualComponentListener class key, and add, remove
	 * and the fire methods all use that same key.
	 */
	protected EventListenerList listenerList =
		new EventListenerList(); 

	public void addVisualComponentListener(IVisualComponentListener l) {
		listenerList.add(IVisualComponentListener.class, l);
	}

	public void removeVisualComponentListener(IVisualComponentListener l) {
		listenerList.remove(IVisualComponentListener.class, l);
	}

	protected void fireComponentClosed(IVisualComponentReference c) {
		VisualComponentEvent e = new VisualComponentEvent(this,c);
		// getListeners returns a fresh array, so a listener that adds or removes listeners during
		// its callback does not disturb this loop; such changes take effect on the next fire.
		IVisualComponentListener[] listeners =
			(IVisualComponentListener[]) listenerList
				.getListeners(IVisualComponentListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].componentClosed(e);
		}
	}

	protected void fireComponentOpened(IVisualComponentReference c) {
		VisualComponentEvent e = new VisualComponentEvent(this,c);
		IVisualComponentListener[] listeners =
			(IVisualComponentListener[]) listenerList
				.getListeners(IVisualComponentListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].componentOpened(e);
		}
	}

	protected void fireComponentDeactivated(IVisualComponentReference c) {
		VisualComponentEvent e = new VisualComponentEvent(this,c);
		IVisualComponentListener[] listeners =
			(IVisualComponentListener[]) listenerList
				.getListeners(IVisualComponentListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].componentDeactivated(e);
		}
	}

	protected void fireComponentActivated(IVisualComponentReference c) {
		VisualComponentEvent e = new VisualComponentEvent(this,c);
		IVisualComponentListener[] listeners =
			(IVisualComponentListener[]) listenerList
				.getListeners(IVisualComponentListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].componentActivated(e);
		}
	}

}
