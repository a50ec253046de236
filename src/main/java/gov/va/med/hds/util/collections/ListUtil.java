package gov.va.med.hds.util.collections;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * General utility methods for List classes.
 */
public class ListUtil
{
	// Copy the source list contents to the dest list
	public static void copy(List source, List dest)
	{
		// dest is cleared first, so its old contents are discarded.
		dest.clear();
		Iterator it = source.iterator(); 
		while (it.hasNext())
		{
			dest.add(it.next());
		}	
	}
	
	// Test two lists for equality
	// Both lists are sorted in place before their elements are compared,
	// so the callers' lists are reordered as a side effect.
	public static boolean equals(List list1, List list2)
	{
		boolean result = false;
		
		if (null == list1 && null == list2)
			result = true;
		else if (null == list1 || null == list2)
			result = false;
		else if (list1.size() != list2.size())
			result = false;
		else
		{
			result = true;
			// Elements must be mutually Comparable, and both lists modifiable, or sorting throws.
			Collections.sort(list1);
			Collections.sort(list2);
			Iterator it1 = list1.iterator();
			Iterator it2 = list2.iterator();
			while (it1.hasNext() && result == true)
			{	
				// Equality here means compareTo returns 0, not equals.
				if (((Comparable)it1.next()).compareTo(it2.next()) != 0)
				{
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
}
