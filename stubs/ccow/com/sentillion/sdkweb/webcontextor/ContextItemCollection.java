/*
 * Stand-in for the CCOW web SDK class of the same name (the vendor SDK is not available from any
 * package registry): a small working replacement backed by the in-memory ContextManager stand-in.
 */
package com.sentillion.sdkweb.webcontextor;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered collection of context items, numbered from 1.
 */
public class ContextItemCollection
{
	private List items = new ArrayList();

	/** Makes an empty collection. */
	public ContextItemCollection()
	{
	}

	/** @return the number of items */
	public int count()
	{
		return items.size();
	}

	/**
	 * @param index 1 to count()
	 * @return the item
	 * @throws UnknownItemException if there is no such item
	 */
	public ContextItem item(int index) throws UnknownItemException
	{
		if (index < 1 || index > items.size())
			throw new UnknownItemException("no item " + index);
		return (ContextItem) items.get(index - 1);
	}

	/** @param item added at the end */
	public void add(ContextItem item)
	{
		items.add(item);
	}
}
