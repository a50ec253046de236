package gov.va.med.hds.task;

/**
 * Interface for the Task plugin.
 */
public interface ITaskPlugin
{
	/**
	 * Same literal that MNameListDAO passes to the plugin registry when building its M connection;
	 * keep the two in step.
	 */
	public static final String PLUGIN_ID = "gov.va.med.hds.task";
	
	/**
	 * Creates a link to a task for a linked item.
	 * @param linkText The text that should be displayed with the link.
	 * @param linkedItemType The type of item that the link associates with
	 * a task.
	 * @param linkedItemID The ID of an item to be associated with the task.
	 * @param patientID The patient associated with the item described by linkedItemID.
	 * @return The link to the task.
	 */
	public String getLinkToTaskURL(
		String linkText, String linkedItemType, 
		String linkedItemID, Object patientID);
}
