/*
 * Orders perspective descriptors by their names.
 */
package gov.va.med.hds.cd.prism.perspective;

import java.util.Comparator;

/**
 * Comparator for IPerspectiveDescriptor objects
 */
public class PerspectiveDescriptorComparator implements Comparator {

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare( Object o1, Object o2 ) {
		IPerspectiveDescriptor p1 = (IPerspectiveDescriptor)o1;
		IPerspectiveDescriptor p2 = (IPerspectiveDescriptor)o2;
		// String order is case-sensitive, so "Clinical" sorts before "admin" (67 < 97); arguments
		// that are not descriptors throw ClassCastException.
		return p1.getName().compareTo( p2.getName() );
	}

}
