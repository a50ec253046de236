package gov.va.med.hds.cd.prism.perspective;

/**
 * Interface implemented by objects that are the root of a perspective
 * layout tree.
 */
public interface IPerspectiveLayout {

	// Return the root (IContainerNode) for the perspective layout
	// tree.
	public IContainerNode getRoot();
}
