package gov.va.med.hds.cd.mum.boot.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map from each key to a list of values. Positions (get(int), size()) count every value, in
 * the order added across all keys. A value is held once per key.
 */
public class ListMap
{
	private final Map map = new HashMap();
	private final List keys = new ArrayList();
	/** every value in add order, with the key of each in allKeys */
	private final List all = new ArrayList();
	private final List allKeys = new ArrayList();

	/**
	 * Adds a value under a key, unless that key already holds it.
	 * @param key the key
	 * @param value the value; not a List
	 * @return the list of the key's values
	 * @throws IllegalArgumentException if value is a List
	 */
	public List add(Object key, Object value)
	{
		if (value instanceof List)
		{
			throw new IllegalArgumentException("A ListMap value can't be a List");
		}
		List list = (List) map.get(key);
		if (list == null)
		{
			list = new ArrayList();
			map.put(key, list);
			keys.add(key);
		}
		if (!list.contains(value))
		{
			list.add(value);
			all.add(value);
			allKeys.add(key);
		}
		return list;
	}

	/**
	 * @param key a key
	 * @return the key's values; an empty list if the key is not held
	 */
	public List get(Object key)
	{
		List list = (List) map.get(key);
		return list == null ? new ArrayList() : list;
	}

	/**
	 * @param index a position among all values
	 * @return the value there
	 * @throws IndexOutOfBoundsException if there is none
	 */
	public Object get(int index)
	{
		return all.get(index);
	}

	/**
	 * @return the number of values under all keys
	 */
	public int size()
	{
		return all.size();
	}

	/**
	 * @return the keys in the order first added; the list itself (it may be sorted)
	 */
	public List getKeys()
	{
		return keys;
	}

	/**
	 * Removes one value of a key; a key left with no values is removed too.
	 * @param key the key
	 * @param value the value
	 */
	public void remove(Object key, Object value)
	{
		List list = (List) map.get(key);
		if (list == null || !list.remove(value))
		{
			return;
		}
		for (int i = 0; i < all.size(); i++)
		{
			if (equal(allKeys.get(i), key) && equal(all.get(i), value))
			{
				all.remove(i);
				allKeys.remove(i);
				break;
			}
		}
		if (list.isEmpty())
		{
			map.remove(key);
			keys.remove(key);
		}
	}

	/**
	 * Removes a key with all its values.
	 * @param key the key
	 * @return the values removed, or null if the key was not held
	 */
	public List removeList(Object key)
	{
		List list = (List) map.remove(key);
		if (list != null)
		{
			keys.remove(key);
			for (int i = all.size() - 1; i >= 0; i--)
			{
				if (equal(allKeys.get(i), key))
				{
					all.remove(i);
					allKeys.remove(i);
				}
			}
		}
		return list;
	}

	/**
	 * @param key a key
	 * @return true if it holds values
	 */
	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}

	/**
	 * @param value a value
	 * @return true if some key holds it
	 */
	public boolean containsValue(Object value)
	{
		return all.contains(value);
	}

	/**
	 * @param key a key
	 * @param value a value
	 * @return true if the key holds the value
	 */
	public boolean contains(Object key, Object value)
	{
		return get(key).contains(value);
	}

	/**
	 * Removes all keys and values.
	 */
	public void clear()
	{
		map.clear();
		keys.clear();
		all.clear();
		allKeys.clear();
	}

	private static boolean equal(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
