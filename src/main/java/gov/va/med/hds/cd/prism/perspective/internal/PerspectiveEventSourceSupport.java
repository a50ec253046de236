/*
 * Supplies listener registration and event dispatch for the perspective lifecycle: opening,
 * opened, activated, closing and closed. Subclasses call the protected fire methods at each step.
 * Each fire method builds one PerspectiveEvent with this object as its source and hands it to
 * every registered IPerspectiveListener in turn. Listeners are kept in a Swing EventListenerList
 * under the IPerspectiveListener key.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import javax.swing.event.EventListenerList;

public abstract class PerspectiveEventSourceSupport implements IPerspectiveEventSource {

    /**
     * The list is protected so subclasses can reach it. add and remove both use the
     * IPerspectiveListener class as the key, and getListeners must use the same key to find them.
     */
    protected EventListenerList listenerList = new EventListenerList();

    protected void firePerspectiveActivated(IPerspectiveReference reference, IDesktopWindow window) {
        PerspectiveEvent event = new PerspectiveEvent(this, reference, window);
        // getListeners returns a fresh array, so a listener added or removed during dispatch takes
        // effect only from the next event. An exception thrown by one listener stops delivery to
        // the rest.
        IPerspectiveListener[] listeners = (IPerspectiveListener[]) listenerList.getListeners(IPerspectiveListener.class);
        for (int i=0; i<listeners.length; i++) {
            listeners[i].perspectiveActivated(event);
        }
    }

    protected void firePerspectiveOpening(IPerspectiveDescriptor descriptor, IDesktopWindow window) {
        // No reference exists yet during opening, so the descriptor is wrapped in an
        // OpeningPerspectiveReference whose component list is empty.
        OpeningPerspectiveReference reference = new OpeningPerspectiveReference(descriptor);
        PerspectiveEvent event = new PerspectiveEvent(this, reference, window);
        IPerspectiveListener[] listeners = (IPerspectiveListener[]) listenerList.getListeners(IPerspectiveListener.class);
        for (int i=0; i<listeners.length; i++) {
            listeners[i].perspectiveOpening(event);
        }
    }

    protected void firePerspectiveOpened(IPerspectiveReference reference, IDesktopWindow window) {
        PerspectiveEvent event = new PerspectiveEvent(this, reference, window);
        IPerspectiveListener[] listeners = (IPerspectiveListener[]) listenerList.getListeners(IPerspectiveListener.class);
        for (int i=0; i<listeners.length; i++) {
            listeners[i].perspectiveOpened(event);
        }
    }

    protected void firePerspectiveClosing(IPerspectiveReference reference, IDesktopWindow window) {
        PerspectiveEvent event = new PerspectiveEvent(this, reference, window);
        IPerspectiveListener[] listeners = (IPerspectiveListener[]) listenerList.getListeners(IPerspectiveListener.class);
        for (int i=0; i<listeners.length; i++) {
            listeners[i].perspectiveClosing(event);
        }
    }

    protected void firePerspectiveClosed(IPerspectiveReference reference, IDesktopWindow window) {
        PerspectiveEvent event = new PerspectiveEvent(this, reference, window);
        IPerspectiveListener[] listeners = (IPerspectiveListener[]) listenerList.getListeners(IPerspectiveListener.class);
        for (int i=0; i<listeners.length; i++) {
            listeners[i].perspectiveClosed(event);
        }
    }

    public void removePerspectiveListener(IPerspectiveListener l) {
        listenerList.remove(IPerspectiveListener.class, l);
    }

    public void addPerspectiveListener(IPerspectiveListener l) {
        listenerList.add(IPerspectiveListener.class, l);
    }

}
