package gov.va.med.hds.cd.prism.perspective;

/**
 * This interface is implemented by objects that contain information
 * about contributions to a desktop's perspective extension point.
 */
public interface IPerspectiveDescriptor {

	/**
	 * The id that IPerspectiveRegistry get and contains look up.
	 */
	public String getId();

	/**
	 * PerspectiveDescriptorComparator sorts by this, so it must not be null.
	 */
	public String getName();
	
	// Provide detailed information about the desktop's perspective
	// layout.
	public IPerspectiveLayout getLayout();
}
