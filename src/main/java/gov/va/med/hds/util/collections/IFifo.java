package gov.va.med.hds.util.collections;

/**
 * <p>Title: IFifo.java</p>
 * <p>Description: Defines a contract for a first in first out queue.</p>
 */
public interface IFifo
{
	void add(Object o) throws FifoException;
	/**
	 * Removes and returns the oldest element.
	 */
	Object pop() throws FifoException;
	long getCount();
}
