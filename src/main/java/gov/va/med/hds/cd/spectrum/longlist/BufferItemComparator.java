package gov.va.med.hds.cd.spectrum.longlist;

import java.util.Comparator;

/**
 * Orders buffer items by their text, ignoring case, the same way BufferModel compares an item
 * with the first and last entries of its buffer.
 */
class BufferItemComparator implements Comparator {

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		return o1.toString().compareToIgnoreCase(o2.toString());
	}
}
