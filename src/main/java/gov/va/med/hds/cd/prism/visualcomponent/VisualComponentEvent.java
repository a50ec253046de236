package gov.va.med.hds.cd.prism.visualcomponent;

import java.util.EventObject;

/**
 * Event class for visual component events.
 */
public class VisualComponentEvent extends EventObject {

	/**
	 * Set once in the constructor; nothing stops it being null.
	 */
	private IVisualComponentReference component;
	
	/**
	 * Creates a visual component event.
	 * @param source the object firing the event
	 * @param component the visual component associated with the event
	 */
	public VisualComponentEvent(
		Object source,
		IVisualComponentReference component
	) {
		// EventObject throws IllegalArgumentException for a null source.
		super( source );
		this.component = component;
	}
	
	/**
	 * Returns the visual component associated with this event.
	 * @return IVisualComponentReference for the visual component associated with this event.
	 */
	public IVisualComponentReference getVisualComponent() {
		return component;
	}
}
