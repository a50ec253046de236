package gov.va.med.hds.cd.mum.boot.utils;

/**
 * A growable list of ints.
 */
public class IntList
{
	private int[] values;
	private int size;

	public IntList()
	{
		this(10);
	}

	/**
	 * @param initialCapacity the room to start with
	 */
	public IntList(int initialCapacity)
	{
		values = new int[Math.max(initialCapacity, 1)];
	}

	/**
	 * Appends a value.
	 * @param value the value
	 */
	public void add(int value)
	{
		ensureCapacity(size + 1);
		values[size++] = value;
	}

	/**
	 * @param index the position
	 * @return the value there
	 * @throws IndexOutOfBoundsException if index is not below size()
	 */
	public int get(int index)
	{
		rangeCheck(index);
		return values[index];
	}

	/**
	 * Sets a value; an index at or past the end grows the list to index + 1, with 0 in the gap.
	 * @param index the position
	 * @param value the value
	 */
	public void set(int index, int value)
	{
		if (index < 0)
		{
			throw new IndexOutOfBoundsException("Index: " + index);
		}
		if (index >= size)
		{
			ensureCapacity(index + 1);
			for (int i = size; i < index; i++)
			{
				values[i] = 0;
			}
			size = index + 1;
		}
		values[index] = value;
	}

	/**
	 * Removes the value at a position; later values move down one.
	 * @param index the position
	 */
	public void remove(int index)
	{
		rangeCheck(index);
		System.arraycopy(values, index + 1, values, index, size - index - 1);
		size--;
	}

	/**
	 * @return the number of values
	 */
	public int size()
	{
		return size;
	}

	/**
	 * Removes all values.
	 */
	public void clear()
	{
		size = 0;
	}

	private void rangeCheck(int index)
	{
		if (index < 0 || index >= size)
		{
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		}
	}

	private void ensureCapacity(int min)
	{
		if (min > values.length)
		{
			int[] old = values;
			values = new int[Math.max(min, old.length * 3 / 2 + 1)];
			System.arraycopy(old, 0, values, 0, size);
		}
	}
}
