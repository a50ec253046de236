package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ILinkedItem;

/**
 * A basic implementation of the ILinkedItem interface.
 * An item linked to an ITask instance.
 */
public class AbstractLinkedItem implements ILinkedItem
{
	/**
	 * Package-private so AbstractTask can fill both fields directly; either may be null.
	 */
	String itemID, itemType;
	
	/**
	 * Returns the ID of the item.
	 */
	public String getItemID() 
	{
		return itemID;
	}
	
	/**
	 * Returns the type of the item.
	 */
	public String getItemType() 
	{
		return itemType;
	}
	
	/**
	 * Returns true if itemID and itemType are equal to those
	 * of a given linked item.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof ILinkedItem)
		{
			ILinkedItem that = (ILinkedItem)obj;
			// Matches any ILinkedItem with the same ID and type; two null IDs, or two null types,
			// count as equal.
			return AbstractTask.areEqual(itemID, that.getItemID()) && 
				AbstractTask.areEqual(itemType, that.getItemType());
		}
		return false;
	}
	
	/**
	 * Returns an exclusive OR of itemID and itemType hash codes.
	 */
	public int hashCode()
	{
		// A null field contributes nothing, which keeps this consistent with equals.
		int result = 0;
		if (itemID != null)
		{
			result = itemID.hashCode();
		}
		if (itemType != null)
		{
			result ^= itemType.hashCode();
		}
		return result;
	}
}
