package gov.va.med.hds.cd.mum.boot.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list that keeps insertion order but holds each object once: adding null or an object already
 * held does nothing.
 */
public class SimpleList
{
	private final List list = new ArrayList();

	public SimpleList()
	{
	}

	/**
	 * @param other the list to copy
	 */
	public SimpleList(SimpleList other)
	{
		addAll(other);
	}

	/**
	 * Adds an object unless it is null or already held.
	 * @param o the object
	 */
	public void add(Object o)
	{
		if (o != null && !list.contains(o))
		{
			list.add(o);
		}
	}

	/**
	 * Adds each object of another list (see add).
	 * @param other the objects
	 */
	public void addAll(SimpleList other)
	{
		if (other != null)
		{
			addAll(other.list);
		}
	}

	/**
	 * Adds each object of a collection (see add).
	 * @param c the objects
	 */
	public void addAll(Collection c)
	{
		if (c != null)
		{
			for (Iterator it = new ArrayList(c).iterator(); it.hasNext();)
			{
				add(it.next());
			}
		}
	}

	/**
	 * @param o an object
	 * @return true if the list holds it
	 */
	public boolean contains(Object o)
	{
		return list.contains(o);
	}

	/**
	 * @param index the position
	 * @return the object there
	 */
	public Object get(int index)
	{
		return list.get(index);
	}

	/**
	 * @param o an object
	 * @return its position, or -1
	 */
	public int indexOf(Object o)
	{
		return list.indexOf(o);
	}

	/**
	 * @param o the object to remove
	 * @return true if it was held
	 */
	public boolean remove(Object o)
	{
		return list.remove(o);
	}

	/**
	 * @param index the position of the object to remove
	 * @return the object removed
	 */
	public Object remove(int index)
	{
		return list.remove(index);
	}

	/**
	 * @return the number of objects
	 */
	public int size()
	{
		return list.size();
	}

	/**
	 * @return true if the list is empty
	 */
	public boolean isEmpty()
	{
		return list.isEmpty();
	}

	/**
	 * Removes all objects.
	 */
	public void clear()
	{
		list.clear();
	}

	/**
	 * Drops the objects past a length.
	 * @param length the new size, not above size()
	 * @throws IndexOutOfBoundsException if length is negative or above size()
	 */
	public void setLength(int length)
	{
		if (length < 0 || length > list.size())
		{
			throw new IndexOutOfBoundsException("Length: " + length + ", Size: " + list.size());
		}
		list.subList(length, list.size()).clear();
	}

	/**
	 * @return the objects, in order; the list itself, so sorting it sorts this list
	 */
	public List getList()
	{
		return list;
	}

	/**
	 * @return an iterator over the objects
	 */
	public Iterator iterator()
	{
		return list.iterator();
	}

	/**
	 * @param a an array of the type wanted
	 * @return the objects in an array
	 */
	public Object[] toArray(Object[] a)
	{
		return list.toArray(a);
	}

	public String toString()
	{
		return list.toString();
	}
}
