/*
 * Bounded first-in first-out queue in a fixed array, where first and last index the oldest and
 * newest items and both are -1 when empty. pop takes from first and moves it up. add writes after
 * last; once last hits the array end, it shifts the live items down to index 0 and retries,
 * throwing only when every slot is in use.
 */
package gov.va.med.hds.util.collections;

/**
 * <p>Title: Fifo.java</p>
 * <p>Description: A fixed length, fixed size first in first out queue.</p>
 */
public class Fifo implements IFifo
{
	private static final int EMPTY_INDEX = -1;
	private static final int MIN_SIZE = 1;

	private Object[] list = null;
	private int first = EMPTY_INDEX;
	private int last = EMPTY_INDEX;

	public Fifo(int initialSize)
	{
		list = new Object[Math.max(initialSize,MIN_SIZE)];
	}

	public void add(Object o) throws FifoException
	{
		System.out.println("******** Fifo: add() *********");
		System.out.println("Object o: "+o.toString());
		if (first == EMPTY_INDEX)
		{
			list[++first] = o;
			last++;
		}
		else if (last < list.length -1)
			list[++last] = o;

		else
		{
			// With length 4, first 2 and last 3, the test is 1 < 3, so the items move to 0..1 and
			// the retry stores at 2.
			if (last - first < list.length -1)
			{
				packListToTop();
				this.add(o);
			}
			else
				throw new FifoException("Fifo is full. Can't add");
		}
	}

	public Object pop() throws FifoException
	{
		Object result = null;
		if (first == EMPTY_INDEX)
			throw new FifoException("Fifo is empty");
		else if (last == first)
		{
			result = list[first];
			first = EMPTY_INDEX;
			last = EMPTY_INDEX;
		}
		else
			result = list[first++];

		return result;
	}

	public long getCount()
	{
		if (first == EMPTY_INDEX)
		{
			return 0;
		}
		else if (first == last)
		{
			return 1;
		}
		else
		{
			return last - first + 1;
		}
	}

	private void packListToTop()
	{
		int count = (last - first) + 1;
		for (int i=0; i < count; i++)
		{
			list[i] = list[i + first];
		}
		first = 0;
		last = count - 1;
	}
}
