package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks open perspectives keyed by descriptor id, plus the single active one, and fires lifecycle
 * events for both.
 */
public class PerspectiveManager extends PerspectiveEventSourceSupport {

    private Map                 perspectives       = new HashMap();
    private IPerspectiveReference activePerspective;
    private IDesktopWindow      window;
    private IPerspectiveFactory factory;

    public PerspectiveManager(IPerspectiveFactory factory, IDesktopWindow window)
    {
        this.factory = factory;
        this.window = window;
    }

    /**
     * An id that is already open returns the existing reference and fires no events. Otherwise the
     * order is opening, creation by the factory, opened, then activated.
     */
    public IPerspectiveReference open(IPerspectiveDescriptor descriptor)
    {
        if (contains(descriptor))
        {
            return (IPerspectiveReference) perspectives.get(descriptor.getId());
        }

        // if perspective is not already open then open it now
        firePerspectiveOpening(descriptor, window);
        IPerspectiveReference reference = factory.createPerspective(descriptor);
        open(reference);
        return reference;
    }

    /**
     * The reference is registered before the opened event, so listeners see the perspective as
     * open. Activation follows.
     */
    private void open(IPerspectiveReference     reference)
    {
        // if already open then simply return
        if (contains(reference))
        {
            return;
        }
        
        // Add the perspective to the list of open perspectives
        perspectives.put(reference.getDescriptor().getId(), reference);
        firePerspectiveOpened(reference, window);
        
        // set it active
        setActivePerspective(reference);
    }
    
    public void close(IPerspectiveReference     reference)
    {
        // if the perspective reference isn't in the list then return
        if (!contains(reference))
        {
            return;
        }

        // first fire the perspective closing.  Events fire
        // closing before, closed after.
        firePerspectiveClosing(reference, window);

        // Remove the reference from the open perspective list
        perspectives.remove(reference.getDescriptor().getId());
        
        // if the perspective to be closed was active, then we must
        // pick another of the open perspectives to set to active.
        if (getActivePerspective() != null && getActivePerspective().equals(reference)) 
        {
            if (getPerspectiveCount() > 0)
            {
                // HashMap iteration order is unspecified, so which remaining perspective becomes
                // active is arbitrary.
                setActivePerspective((IPerspectiveReference)perspectives.values().iterator().next());
            }
            else
            {
                setActivePerspective(null);
            }
        }

        // Closed fires after any new activation, so listeners see the replacement active before
        // the closed event.
        firePerspectiveClosed(reference, window);
    }
    
    /**
     * Null clears the active perspective and fires no activation event. The same-perspective check
     * uses equals on the reference.
     */
    public void setActivePerspective(IPerspectiveReference perspective) {

        // if the perspective is already set to active then skip this one.
        if (getActivePerspective() != null) 
            if (getActivePerspective().equals(perspective))
                return;

        // if the perspective isn't open open it first.
        if (perspective != null)
            if (!isPerspectiveOpen(perspective))
                open(perspective);

        activePerspective = perspective;
        if (getActivePerspective() != null)
            firePerspectiveActivated(activePerspective, window);
    }

    public IPerspectiveReference getActivePerspective() {
        return activePerspective;
    }

    public boolean isPerspectiveOpen(IPerspectiveReference perspective) {
        return contains(perspective);
    }

    public IPerspectiveReference[] getPerspectives() {
        return (IPerspectiveReference[]) perspectives.values().toArray(new IPerspectiveReference[perspectives.size()]);
    }
    
    public int getPerspectiveCount() {
        return perspectives.size();
    }

    private boolean contains(IPerspectiveReference reference)
    {
        return contains(reference.getDescriptor());
    }

    /**
     * Openness is judged by descriptor id alone, so a different reference with the same id counts
     * as open.
     */
    private boolean contains(IPerspectiveDescriptor descriptor)
    {
        return perspectives.containsKey(descriptor.getId());
    }
}
