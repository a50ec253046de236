package gov.va.med.hds.cd.prism.perspective;

/**
 * Interface implemented by objects that can fire perspective events
 */
public interface IPerspectiveEventSource {

	// Return the active perspective
	public IPerspectiveReference getActivePerspective();
	
	// Add or remove a listener of perspective events
	public void addPerspectiveListener( IPerspectiveListener listener );
	/**
	 * Stops delivery of the IPerspectiveListener callbacks to the given listener.
	 */
	public void removePerspectiveListener( IPerspectiveListener listener );
}
