package gov.va.med.hds.cd.prism.perspective;

import gov.va.med.hds.cd.prism.IDesktopWindow;

import java.util.EventObject;

/**
 * Event class for perspective events
 */
public class PerspectiveEvent extends EventObject {

	/**
	 * Both fields are set once in the constructor, and either may be null.
	 */
	private IPerspectiveReference perspective;
	private IDesktopWindow window;

	/**
	 * Creates a perspective event.
	 * @param source the object firing the event
	 * @param perspective the perspective associated with the event
	 * @param window the desktop window the perspective is associated with
	 */
	public PerspectiveEvent(
		Object source,
		IPerspectiveReference perspective,
		IDesktopWindow window
	) {
		// EventObject throws IllegalArgumentException for a null source.
		super( source );
		this.perspective = perspective;
		this.window = window;
	}
	
	/**
	 * Returns the perspective associated with this event
	 * @return IPerspectiveReference
	 */
	public IPerspectiveReference getPerspective() {
		return perspective;
	}

	/**
	 * Returns the desktop window the perspective is associated with
	 * @return IDesktopWindow
	 */
	public IDesktopWindow getWindow() {
		return window;
	}
}
