package gov.va.med.hds.task.data;

import java.util.Date;
import java.util.List;

/**
 * A task created by a user, optionally for a patient, with a list of
 * linked items.
 */
public interface ITask
{
	/**
	 * Returns the unique identifier for this task.
	 */
	public TaskID getID();
	
	/**
	 * Sets the unique identifier for this task.
	 * @exception IllegalStateException If the ID is already set.
	 */
	public void setID(TaskID newID) throws IllegalStateException;
	
	/**
	 * Returns the patient ID for this task.
	 */
	public Object getPatientID();
	
	/**
	 * Returns the ID of the user that created this task.
	 */
	public Object getCreatingUserID();
	
	/**
	 * Returns true if the ID of the user creating this task
	 * matches the specified user.
	 */
	public boolean creatingUserMatches(Object userID);
	
	/**
	 * Returns the date/time this task was created.
	 */
	public Date getCreationDate();
	
	/**
	 * Returns the task's subject.
	 */
	public String getSubject();
	
	/**
	 * Sets the subject of the task.
	 */
	public void setSubject(String subject);
	
	/**
	 * Returns the task's priority. The return value will be a value returned
	 * from {@link ITaskDAO#getDefinedTaskPriorities() ITaskDAO.getDefinedTaskPriorities}.
	 */
	public String getPriority();

	/**
	 * Sets the task's priority.  The priority string should be one of the
	 * values returned by {@link ITaskDAO#getDefinedTaskPriorities() ITaskDAO.getDefinedTaskPriorities}.
	 */
	public void setPriority(String priority);

	/**
	 * Returns the date/time this task is due, or null if no
	 * due date was given.
	 */
	public Date getDueDate();
	
	/**
	 * Sets the due date for this task.
	 */
	public void setDueDate(Date dueDate);
	
	/**
	 * Returns the date this task was completed, or null if it hasn't
	 * been completed yet.
	 */
	public Date getCompletionDate();
	
	/**
	 * Returns the ID of the user that completed this task, or null
	 * if the task hasn't been completed yet.
	 */
	public Object getCompletingUserID();
	
	/**
	 * Marks this task's status as complete.
	 */
	public void markTaskComplete(Date when, Object userID);
	
	/**
	 * Marks this task's status as incomplete (that is, still to do).
	 */
	public void markTaskIncomplete();
	
	/**
	 * Returns the date the task was marked deleted.
	 */
	public Date getDeletionDate();
	
	/**
	 * Returns the user ID of the user that deleted the task.
	 */
	public Object getDeletingUserID();
	
	/**
	 * Marks a task deleted.
	 * @param when The date/time to set as the date the task was deleted.
	 * @param userID The ID of the user that performed the deletion.
	 */
	public void markTaskDeleted(Date when, Object userID);
	
	/**
	 * Returns the linked items of this task.
	 */
	public List getLinkedItems();
	
	/**
	 * Adds an item to this task's list of linked items.
	 */
	public void addLinkedItem(String itemType, String itemID);
	
	/**
	 * Removes an item from this tasks list of linked items.
	 */
	public void removeLinkedItem(String itemType, String itemID);
	
	/**
	 * Returns true if something has been changed about this task
	 * since the last time the data source was updated.
	 */
	public boolean isDirty();
	
	/**
	 * Tells the task to save itself to its data source.
	 * @exception TaskDataAccessException If the underlying M data store contains
	 * invalid data, or communication with the underlying data store throws an
	 * exception.
	 */
	public void save() throws TaskDataAccessException;
}
