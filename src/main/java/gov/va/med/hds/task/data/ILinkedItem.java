package gov.va.med.hds.task.data;

/**
 * An item linked to an ITask instance.
 */
public interface ILinkedItem
{
	/**
	 * Returns the ID of the item linked to the task.
	 */
	public String getItemID();
	
	/**
	 * Returns the type of the linked item.
	 */
	public String getItemType();
}
