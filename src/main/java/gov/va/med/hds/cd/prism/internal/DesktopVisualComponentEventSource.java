/*
 * Relays visual component events from desktop windows to listeners registered here, in the same
 * way the perspective relay does. It also tracks the windows it saw open, so that removing a
 * listener detaches it from every one of them. Window activation and deactivation fire activated
 * and deactivated for the window's active component. Opening and closing a window fire opened or
 * closed for each component of that window's active perspective.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.DesktopWindowAdapter;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentEventSourceSupport;

import java.util.ArrayList;
import java.util.List;

public class DesktopVisualComponentEventSource extends VisualComponentEventSourceSupport
{
    /**
     * Supplies the active window and the window events handled by the inner listener.
     */
    private IDesktopWindowEventSource windowEventSource;

    /**
     * Windows opened and not yet closed; each got the listeners through addListeners.
     */
    private List openWindows = new ArrayList();
    
    public DesktopVisualComponentEventSource(IDesktopWindowEventSource windowEventSource)
    {
        this.windowEventSource = windowEventSource;
        // Windows opened before this call are never added to openWindows and never get the stored
        // listeners.
        this.windowEventSource.addWindowListener(new WindowListener());
    }
    
    public void addVisualComponentListener(IVisualComponentListener l)
    {
        // Kept in the list for windows opened later; of the windows already open, only the active
        // one gets it now.
        super.addVisualComponentListener(l);

        IDesktopWindow w = windowEventSource.getActiveWindow();
        if (w != null)
            w.getVisualComponentEventSource().addVisualComponentListener(l);
    }

    /**
     * Drops the listener from the active window's source, from every other open window's source
     * and from this one.
     */
    public void removePerspectiveListener(IVisualComponentListener l)
    {
        // The active window is detached even if it is missing from openWindows; the identity test
        // in the loop keeps it from being asked twice.
        IDesktopWindow w = windowEventSource.getActiveWindow();
        if (w != null)
            w.getVisualComponentEventSource().removeVisualComponentListener(l);
        for (int i = 0; i < openWindows.size(); i++)
        {
            if (openWindows.get(i) != w)
                ((IDesktopWindow)openWindows.get(i)).getVisualComponentEventSource().removeVisualComponentListener(l);
        }
        
        super.removeVisualComponentListener(l);
    }

    /**
     * Delegates, so both removal methods do the same work.
     */
    public void removeVisualComponentListener(IVisualComponentListener l)
    {
        removePerspectiveListener(l);
    }

    public IVisualComponentReference getActiveVisualComponent()
    {
        // Null when no window is active; otherwise whatever the window's own source reports.
        IDesktopWindow w = windowEventSource.getActiveWindow();
        if (w == null)
            return null;

        return w.getVisualComponentEventSource().getActiveVisualComponent();
    }
    
    private void addListeners(IDesktopWindow window)
    {
        IVisualComponentListener[] listeners = 
            (IVisualComponentListener[])listenerList.getListeners(IVisualComponentListener.class);
        
        for (int i = 0; i < listeners.length; i++)
        {
            window.getVisualComponentEventSource().addVisualComponentListener(listeners[i]);
        }
    }
    
    private void removeListeners(IDesktopWindow window)
    {
        IVisualComponentListener[] listeners = 
            (IVisualComponentListener[])listenerList.getListeners(IVisualComponentListener.class);
        
        for (int i = 0; i < listeners.length; i++)
        {
            window.getVisualComponentEventSource().removeVisualComponentListener(listeners[i]);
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
            
            // Fired with whatever component the window reports, without a null check.
            fireComponentActivated(w.getVisualComponentEventSource().getActiveVisualComponent());
        }
        
        public void windowClosed(DesktopWindowEvent e)
        {
            IDesktopWindow w = e.getWindow();            
            removeListeners(w);
            // Removed before the events below, so later listener removals no longer walk this
            // window.
            openWindows.remove(w);
            
            IPerspectiveReference activePerspective = w.getActivePerspective();
            // Only components of the active perspective get closed events; other perspectives in
            // the window get none from here.
            if (activePerspective == null)
            {
                return;
            }
    
            IVisualComponentReference[] components = activePerspective.getVisualComponents();
            for (int i = 0; i < components.length; i++)
            {
                fireComponentClosed(components[i]);
            }
        }

        public void windowDeactivated(DesktopWindowEvent e)
        {
            IDesktopWindow w = e.getWindow();  
            
            // Mirrors windowActivated, using the component the window reports at the time of
            // deactivation.
            fireComponentDeactivated(w.getVisualComponentEventSource().getActiveVisualComponent());
        }

        public void windowOpened(DesktopWindowEvent e)
        {
            IDesktopWindow w = e.getWindow();
            addListeners(w);
            // Remembered so removePerspectiveListener can detach listeners from this window after
            // it is no longer active.
            openWindows.add(w);
            
            IPerspectiveReference activePerspective = w.getActivePerspective();
            if (activePerspective == null)
            {
                return;
            }
            
            // Each component of the active perspective is reported as opened; a window without an
            // active perspective reports none.
            IVisualComponentReference[] components = activePerspective.getVisualComponents();
            for (int i = 0; i < components.length; i++)
            {
                fireComponentOpened(components[i]);
            }
        }
    }
}
