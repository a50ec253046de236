package gov.va.med.hds.cd.mum.boot.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values in insertion order, each under a key: a value can be read by position or by key. Adding
 * a null value, or under a key already held, does nothing; update replaces.
 */
public class KeyedList
{
	private final List keys = new ArrayList();
	private final List values = new ArrayList();
	private final Map map = new HashMap();

	/**
	 * Adds a value unless it is null or the key is already held.
	 * @param key the key
	 * @param value the value
	 */
	public void add(Object key, Object value)
	{
		if (value != null && !map.containsKey(key))
		{
			keys.add(key);
			values.add(value);
			map.put(key, value);
		}
	}

	/**
	 * Sets the value of a key, adding it if the key is new.
	 * @param key the key
	 * @param value the value
	 */
	public void update(Object key, Object value)
	{
		if (map.containsKey(key))
		{
			values.set(indexOfValue(key, map.get(key)), value);
			map.put(key, value);
		}
		else
		{
			add(key, value);
		}
	}

	private int indexOfValue(Object key, Object value)
	{
		int index = keys.indexOf(key);
		if (index >= 0 && index < values.size()
			&& (value == null ? values.get(index) == null : value.equals(values.get(index))))
		{
			return index;
		}
		return values.indexOf(value);
	}

	/**
	 * @param key a key
	 * @return its value, or null
	 */
	public Object get(Object key)
	{
		return map.get(key);
	}

	/**
	 * @param index a position
	 * @return the value there
	 * @throws IndexOutOfBoundsException if there is none
	 */
	public Object get(int index)
	{
		return values.get(index);
	}

	/**
	 * Removes a key and its value.
	 * @param key the key
	 * @return the value removed, or null
	 */
	public Object remove(Object key)
	{
		if (!map.containsKey(key))
		{
			return null;
		}
		Object value = map.remove(key);
		values.remove(indexOfValue(key, value));
		keys.remove(key);
		return value;
	}

	/**
	 * @param key a key
	 * @return true if it is held
	 */
	public boolean containsKey(Object key)
	{
		return map.containsKey(key);
	}

	/**
	 * @param value a value
	 * @return true if it is held
	 */
	public boolean containsValue(Object value)
	{
		return values.contains(value);
	}

	/**
	 * @param value a value
	 * @return true if it is held (as containsValue)
	 */
	public boolean contains(Object value)
	{
		return containsValue(value);
	}

	/**
	 * @return the keys, in insertion order
	 */
	public List getKeys()
	{
		return keys;
	}

	/**
	 * @return the values, in order; the list itself, so sorting it sorts this list
	 */
	public List getList()
	{
		return values;
	}

	/**
	 * @return the number of values
	 */
	public int size()
	{
		return values.size();
	}

	/**
	 * Removes all keys and values.
	 */
	public void clear()
	{
		keys.clear();
		values.clear();
		map.clear();
	}
}
