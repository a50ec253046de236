package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks open component references in the order they were opened, and which one is active. It
 * fires opened, closed, activated and deactivated events.
 */
public class VisualComponentManager
extends VisualComponentEventSourceSupport {

	private List components = new ArrayList();
	private IVisualComponentReference activeVisualComponent;
	
	public void open(IVisualComponentReference component) {
		// Membership uses equals. VisualComponentReference keeps Object identity, so two
		// references to the same descriptor count as separate components.
		if (components.contains(component)) return;		
		components.add(component);		
		fireComponentOpened(component);
		// now that we've opened the component, activate it
		setActiveVisualComponent(component);
	}
	
	public void close(IVisualComponentReference component) {
		if (!components.contains(component)) return; 		
		components.remove(component);   // remove the component from list of visible components				
		// The fallback is the first component in opening order, not the one used most recently.
		// Listeners see the new activation before the close event.
		if (getActiveVisualComponent()!=null && getActiveVisualComponent().equals(component)) {
			// if we just removed the active component, declare another component active
			if (getVisualComponentCount() > 0) {
				// if there are remaining components then make the first the active one
				setActiveVisualComponent((IVisualComponentReference)components.get(0));
			} else {
				// no longer have an active component
				setActiveVisualComponent(null);
			}
		}
		fireComponentClosed(component);
	}
	
	/**
	 * Passing null clears the active component.
	 */
	public void setActiveVisualComponent(IVisualComponentReference component) {
		
		// if the active visual component doesn't seem to have changed
		// then do nothing
		if (getActiveVisualComponent()!=null && getActiveVisualComponent().equals(component))
			return;

		// if the component is not null then make sure it's open
		// if it isn't then open it
		if ((component != null) && (!isComponentOpen(component))) {
			// open calls back into this method, so the component is already active when this
			// returns.
			open(component);
			return;
		}
		
		// send notification that we're deactivating the active component
		if (getActiveVisualComponent() != null) {
			fireComponentDeactivated(activeVisualComponent);
		}
		
		// change the active component
		activeVisualComponent = component;
		
		// send notification that we've selected a new active component
		if (getActiveVisualComponent() != null) {
			fireComponentActivated(activeVisualComponent);
		}		
	}
	
	public IVisualComponentReference getActiveVisualComponent() {
		return activeVisualComponent;
	}
	
	public boolean isComponentOpen(IVisualComponentReference component) {
		return components.contains(component);
	}
	
	public IVisualComponentReference[] getVisualComponents() {
		return (IVisualComponentReference[]) components.toArray(new IVisualComponentReference[components.size()]);
	}
	
	public int getVisualComponentCount() {
		return components.size();
	}

}
