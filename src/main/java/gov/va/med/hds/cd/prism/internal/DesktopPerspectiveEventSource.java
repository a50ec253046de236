/*
 * Relays perspective events from desktop windows to listeners registered here, so callers need not
 * follow which window is active. The constructor subscribes an inner window listener to the window
 * event source. Each listener added here is kept in the inherited listener list and is also
 * attached to the active window's own perspective source, so that window's events reach it
 * directly. When a window opens, every stored listener is attached to it and opening, opened and
 * activated events are fired for its active perspective. When a window closes, the stored
 * listeners are detached and a closed event is fired for each of its perspectives.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.DesktopWindowAdapter;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveEventSourceSupport;

/** An IPerspectiveEventSource that propagates events from the active window. 
 */
public class DesktopPerspectiveEventSource extends PerspectiveEventSourceSupport
{
    /**
     * Supplies the active window for the listener and query methods, and its window events drive
     * the inner listener.
     */
    private IDesktopWindowEventSource windowEventSource;
    
    public DesktopPerspectiveEventSource(IDesktopWindowEventSource windowEventSource)
    {
        this.windowEventSource = windowEventSource;
        // Only windows opened after this registration get the stored listeners through
        // windowOpened.
        this.windowEventSource.addWindowListener(new WindowListener());
    }
    
    public void addPerspectiveListener(IPerspectiveListener l)
    {
        // Stored first so windows opened later receive it; of the windows already open, only the
        // active one gets it now.
        super.addPerspectiveListener(l);

        IDesktopWindow w = windowEventSource.getActiveWindow();
        if (w != null)
            w.addPerspectiveListener(l);
    }

    public IPerspectiveReference getActivePerspective()
    {
        IDesktopWindow w = windowEventSource.getActiveWindow();
        if (w == null)
            return null;

        return w.getActivePerspective();
    }
    
    public void removePerspectiveListener(IPerspectiveListener l)
    {
        // Reverse of the add order: detach from the active window, then drop it from the stored
        // list.
        IDesktopWindow w = windowEventSource.getActiveWindow();
        if (w != null)
            w.removePerspectiveListener(l);
        
        super.removePerspectiveListener(l);
    }

    private void addListeners(IDesktopWindow window)
    {
        // listenerList is inherited from PerspectiveEventSourceSupport and holds every listener
        // added here.
        IPerspectiveListener[] listeners = 
            (IPerspectiveListener[])listenerList.getListeners(IPerspectiveListener.class);
        
        for (int i = 0; i < listeners.length; i++)
        {
            window.addPerspectiveListener(listeners[i]);
        }
    }
    
    private void removeListeners(IDesktopWindow window)
    {
        IPerspectiveListener[] listeners = 
            (IPerspectiveListener[])listenerList.getListeners(IPerspectiveListener.class);
        
        for (int i = 0; i < listeners.length; i++)
        {
            window.removePerspectiveListener(listeners[i]);   
        }
    }
    
    private class WindowListener extends DesktopWindowAdapter
    {
        public WindowListener()
        {
        }
        
        public void windowActivated(DesktopWindowEvent e)
        {
            IDesktopWindow w = e.getWindow();  
            
            IPerspectiveReference activePerspective = w.getActivePerspective();
            // A window without an active perspective produces no event.
            if (activePerspective != null)
            {
                firePerspectiveActivated(activePerspective, w);
            }
        }
        
        public void windowClosed(DesktopWindowEvent e)
        {
            IDesktopWindow w = e.getWindow();            
            // After this the window no longer reaches the stored listeners directly, but the
            // closed events below still reach them from this source.
            removeListeners(w);
            
            IPerspectiveReference[] perspectives = w.getPerspectives();
            for (int i = 0; i < perspectives.length; i++)
            {
                firePerspectiveClosed(perspectives[i], w);
            }
        }
        
        public void windowOpened(DesktopWindowEvent e)
        {
            IDesktopWindow w = e.getWindow();
            addListeners(w);
            
            IPerspectiveReference activePerspective = w.getActivePerspective();
            if (activePerspective == null)
            {
                return;
            }
            
            // Opening carries only the descriptor, then opened and activated carry the reference;
            // DesktopWindow's cursor listener sets the wait cursor on opening and resets it on
            // opened, so this order matters.
            firePerspectiveOpening(activePerspective.getDescriptor(), w);
            firePerspectiveOpened(activePerspective, w);
            firePerspectiveActivated(activePerspective, w);
        }
    }
}
