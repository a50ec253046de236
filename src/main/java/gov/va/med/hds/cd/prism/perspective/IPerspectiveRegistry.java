/*
 * Looks up perspective descriptors by id or by descriptor, counts them and returns them all as an
 * array.
 */
package gov.va.med.hds.cd.prism.perspective;

/**
 * Interface implemented by perspective registries
 */
public interface IPerspectiveRegistry {
	
	public boolean contains( String id );
	public boolean contains( IPerspectiveDescriptor descriptor );
	public IPerspectiveDescriptor get( String id );
	public int size();

	public IPerspectiveDescriptor[] getPerspectiveDescriptors();
}
